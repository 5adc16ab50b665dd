package com.dalbelix.ncewords;

import android.view.View;

/**
 * Asks the user to confirm deleting the checked words.
 */
class UnknowWordsResetListener implements View.OnClickListener {
    final UnknowWordsActivity activity;

    UnknowWordsResetListener(UnknowWordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDeleteSelected();
    }
}
