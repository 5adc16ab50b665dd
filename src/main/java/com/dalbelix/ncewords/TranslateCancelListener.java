/*
 * When the progress dialog is cancelled, this sets the activity's cancelled flag and dismisses the
 * dialog; the translate button resets the flag.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class TranslateCancelListener implements DialogInterface.OnCancelListener {
    final TranslateActivity activity;

    TranslateCancelListener(TranslateActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.cancelled = true;
        activity.progressDialog.dismiss();
    }
}
