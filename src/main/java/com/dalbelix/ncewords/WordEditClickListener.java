/*
 * Opens the adapter's note edit dialog for one word when the row's note area is tapped. The row's
 * container and text view are passed along so that a save refreshes that row in place.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class WordEditClickListener implements View.OnClickListener {
    final UnknowWordsAdapter adapter;
    final String word;
    final LinearLayout layout;
    final TextView noteView;

    WordEditClickListener(UnknowWordsAdapter adapter, String wordValue, LinearLayout linearLayout, TextView textView) {
        this.adapter = adapter;
        this.word = wordValue;
        this.layout = linearLayout;
        this.noteView = textView;
    }



    public void onClick(View v) {

        adapter.showEditNoteDialog(word, layout, noteView);
    }
}
