/*
 * Cancel handler for the note dialog that DbWordAdapter.editNote opens: it closes the dialog
 * without saving, so the stored note stays unchanged.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.view.View;

class NoteDialogCancelListener implements View.OnClickListener {
    final DbWordAdapter adapter;
    
    final Dialog dialog;
    
    NoteDialogCancelListener(DbWordAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
