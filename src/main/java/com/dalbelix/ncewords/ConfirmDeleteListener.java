/*
 * Positive-button handler for the confirmation that DbWordAdapter.confirmRemove shows. It deletes
 * the word's text from the adapter's notebook store, closes the dialog and shows a toast naming
 * the word. It then clears the word's flag and sets the button's background back to the add look.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.Toast;

import com.dalbelix.ncewords.dao.WordData;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DbWordAdapter adapter;
    final WordData word;
    final Button button;
    
    ConfirmDeleteListener(DbWordAdapter adapter, WordData word, Button button) {
        this.adapter = adapter;
        this.word = word;
        this.button = button;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.notebook.deleteByWord(word.word);
        dialog.dismiss();
        Toast.makeText(adapter.context, "\u5df2\u4ece\u751f\u8bcd\u672c\u5220\u9664\u5355\u8bcd" + word.word, 1000).show();
        // With the flag cleared, the next click on this button takes toggleWord's insert path
        // instead of asking again.
        word.inNotebook = false;
        // background marking a word that is not in the notebook
        button.setBackgroundResource(R.drawable.selector_button_add);
    }
}
