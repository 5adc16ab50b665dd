/*
 * Click handler for tapping a row's visible note area. It makes the same editNote call as the edit
 * button, passing the word and this row's note layout and text, so a save updates the note shown
 * in place.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.WordData;

class NoteLayoutClickListener implements View.OnClickListener {
    final DbWordAdapter adapter;
    final WordData word;
    final LinearLayout noteLayout;
    final TextView noteView;
    
    NoteLayoutClickListener(DbWordAdapter adapter, WordData word, 
            LinearLayout noteLayout, TextView noteView) {
        this.adapter = adapter;
        this.word = word;
        this.noteLayout = noteLayout;
        this.noteView = noteView;
    }
    
    @Override
    public void onClick(View v) {
        adapter.editNote(word.word, noteLayout, noteView);
    }
}
