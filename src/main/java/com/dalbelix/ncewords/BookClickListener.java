/*
 * Turns a tap on a book list row into a request to the main screen: the tapped row's item is cast
 * to BookInfo and handed to the activity's openBookModeSelect.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelix.ncewords.dao.BookInfo;

class BookClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    BookClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        BookInfo bookinfo = (BookInfo) adapterview.getItemAtPosition(i);
        activity.openBookModeSelect(bookinfo);
    }
}
