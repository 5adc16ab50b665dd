/*
 * Opens a tapped book from the local list: the row item is a BookItem, and only its stored book
 * record is passed to the activity's openBook.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.AdapterView;

class LocalBookClickListener implements AdapterView.OnItemClickListener {
    final LocalBooksActivity activity;

    LocalBookClickListener(LocalBooksActivity localbooksactivity) {
        this.activity = localbooksactivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int nPos, long arg3) {

        BookItem bookitem = (BookItem) parent.getItemAtPosition(nPos);
        activity.openBook(bookitem.bookInfo);
    }
}
