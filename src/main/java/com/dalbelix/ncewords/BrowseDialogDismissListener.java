/*
 * Click handler that closes the Dialog given at construction and does nothing else when the button
 * is pressed.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.view.View;

class BrowseDialogDismissListener implements View.OnClickListener {
    final BrowseModeActivity activity;
    final Dialog dialog;
    
    
    BrowseDialogDismissListener(BrowseModeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
