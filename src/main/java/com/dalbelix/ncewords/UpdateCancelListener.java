/*
 * Dialog button handler that only dismisses the dialog and makes no call on the main activity.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UpdateCancelListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
