/*
 * Click handler for a row's edit-note button. It keeps the row's word together with that row's
 * note area and text view, and passes them to DbWordAdapter.editNote. This way, saving in the
 * dialog refreshes exactly this row's note display.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.WordData;

class NoteEditClickListener implements View.OnClickListener {
    final DbWordAdapter adapter;
    final WordData word;
    final LinearLayout noteLayout;
    final TextView noteView;
    
    NoteEditClickListener(DbWordAdapter adapter, WordData word, 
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
