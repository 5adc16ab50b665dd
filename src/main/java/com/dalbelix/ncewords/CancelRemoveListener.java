/*
 * Negative-button handler for the remove-from-notebook confirmation: it only dismisses the dialog,
 * so the word and its button stay unchanged.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class CancelRemoveListener implements DialogInterface.OnClickListener {
    final DbWordAdapter adapter;
    
    CancelRemoveListener(DbWordAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
