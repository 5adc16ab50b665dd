/*
 * Closes the dialog it was built with when the attached view is clicked, leaving the activity's
 * state and list unchanged.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.view.View;

class UnknowWordsDialogDismissListener implements View.OnClickListener {
    final UnknowWordsActivity activity;
    final Dialog dialog;

    UnknowWordsDialogDismissListener(UnknowWordsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
