/*
 * Saves the note dialog's text for one word, refreshes the row's note area from the store and
 * closes the dialog.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class WordEditSaveListener implements View.OnClickListener {
    final UnknowWordsAdapter adapter;
    final EditText input;
    final String word;
    final LinearLayout layout;
    final TextView noteView;
    final Dialog dialog;

    WordEditSaveListener(UnknowWordsAdapter adapter, EditText text, String wordValue, LinearLayout linearLayout, TextView textView, Dialog dialog) {
        this.adapter = adapter;
        this.input = text;
        this.word = wordValue;
        this.layout = linearLayout;
        this.noteView = textView;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // The text is saved as typed; an empty note then makes showNote hide the container.
        String note = input.getText().toString();
        adapter.noteDao.saveNotes(word, note);

        // showNote re-reads the note from the store, so it must come after the save to show the
        // new text.
        adapter.showNote(word, layout, noteView );
        dialog.dismiss();
    }
}
