/*
 * Dismisses the alert dialog when its button is pressed, ignoring the button index and leaving the
 * activity's state unchanged.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class UnknowWordsAlertCancelListener implements DialogInterface.OnClickListener {
    final UnknowWordsActivity activity;

    UnknowWordsAlertCancelListener(UnknowWordsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
