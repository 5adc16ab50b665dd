/*
 * Positive-button handler for the adapter's confirmation dialog: it dismisses the dialog, then
 * calls toggleDownload with the parent view and row position that were captured when the dialog
 * was built.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;
import android.view.ViewGroup;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {
    final LocalBooksAdapter adapter;
    final ViewGroup parent;
    final int position;


    ConfirmDownloadListener(LocalBooksAdapter localbooksadapter, ViewGroup viewgroup, int i) {
        this.adapter = localbooksadapter;
        this.parent = viewgroup;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        adapter.toggleDownload(parent, position);
    }
}
