/*
 * Click handler for a row's download label; it passes the parent view and row position captured at
 * bind time to onDownloadClicked, so a label tap acts like a button tap.
 */
package com.dalbelix.ncewords;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

class DownloadTextListener implements View.OnClickListener {
    final LocalBooksAdapter adapter;
    final int position;
    final ViewGroup parent;

    DownloadTextListener(LocalBooksAdapter localbooksadapter, int position, ViewGroup viewgroup) {
        this.adapter = localbooksadapter;
        this.position = position;
        this.parent = viewgroup;
    }

    @Override
    public void onClick(View view) {
        Log.e("LocalBooksAdapter3", "downloadButton onClick IN nPos=" + position);
        adapter.onDownloadClicked(parent, position);
    }
}
