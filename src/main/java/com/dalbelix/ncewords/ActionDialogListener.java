package com.dalbelix.ncewords;

import android.content.DialogInterface;

/**
 * Installs the APK at the stored path, then closes the dialog.
 */
class ActionDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String value;

    ActionDialogListener(MainActivity mainactivity, String value1) {
        this.activity = mainactivity;
        this.value = value1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The install is started before the dialog is dismissed.
        activity.installApk(value);
        dialoginterface.dismiss();
    }
}
