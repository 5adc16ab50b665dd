/*
 * Closes the note edit dialog without saving; the typed text is dropped because nothing is written
 * to the note store.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.view.View;

class EditDialogCancelListener implements View.OnClickListener {
    final UnknowWordsAdapter adapter;
    final Dialog dialog;

    EditDialogCancelListener(UnknowWordsAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
