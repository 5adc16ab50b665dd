/*
 * Dismisses the dialog it was built with whenever the attached view is clicked, without touching
 * the activity's state.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.view.View;

class BrowseDismissListener implements View.OnClickListener {
    final BrowseAllActivity activity;
    final Dialog dialog;

    BrowseDismissListener(BrowseAllActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
