/*
 * Confirm-button handler that deletes the selected words through the activity and then closes the
 * dialog, whatever button index is passed.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class DeleteSelectedConfirmListener implements DialogInterface.OnClickListener {
    final UnknowWordsActivity activity;

    DeleteSelectedConfirmListener(UnknowWordsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.deleteSelectedWords();
        dialog.dismiss();
    }
}
