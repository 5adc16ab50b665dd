/*
 * Save handler for the note dialog. It reads the typed text, stores it for the word through the
 * adapter's noteDao, refreshes the row's note views, and then closes the dialog.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class NoteSaveClickListener implements View.OnClickListener {
    final DbWordAdapter adapter;
    final EditText input;
    final String word;
    final LinearLayout noteLayout;
    final TextView noteView;
    final Dialog dialog;
    
    
    NoteSaveClickListener(DbWordAdapter adapter, EditText input, 
            String word, LinearLayout noteLayout, TextView noteView, Dialog dialog) {
        this.adapter = adapter;
        this.input = input;
        this.word = word;
        this.noteLayout = noteLayout;
        this.noteView = noteView;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        String note = input.getText().toString();
        
        adapter.noteDao.saveNotes(word, note);
        // bindNote reads the note back from the store, so saving empty text hides the note area,
        // while any other text shows it.
        adapter.bindNote(word, noteLayout, noteView);
        dialog.dismiss();
    }
}
