/*
 * Negative-button handler for the adapter's mobile-network confirmation dialog; it only dismisses
 * the dialog and starts no download.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final LocalBooksAdapter adapter;

    CancelDialogListener(LocalBooksAdapter localbooksadapter) {
        this.adapter = localbooksadapter;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int buttonId) {
        dialoginterface.dismiss();
    }
}
