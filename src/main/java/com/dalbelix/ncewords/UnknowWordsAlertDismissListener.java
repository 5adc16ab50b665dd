/*
 * Dismisses the alert dialog when its button is pressed; the button index is ignored and no
 * activity state changes.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class UnknowWordsAlertDismissListener implements DialogInterface.OnClickListener {
    final UnknowWordsActivity activity;

    UnknowWordsAlertDismissListener(UnknowWordsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
