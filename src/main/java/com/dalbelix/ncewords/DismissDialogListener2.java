package com.dalbelix.ncewords;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener2(MainActivity mainactivity) {
        this.activity = mainactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
