/*
 * Confirm-button handler that clears every word through the activity, then closes the dialog,
 * whatever button index is passed.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    final UnknowWordsActivity activity;

    ClearConfirmListener(UnknowWordsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.clearAllWords();
        dialog.dismiss();
    }
}
