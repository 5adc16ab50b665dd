package com.dalbelix.ncewords;

import android.view.View;

/**
 * Leaves selection mode without deleting anything.
 */
class UnknowWordsDeleteListener implements View.OnClickListener {
    final UnknowWordsActivity activity;

    UnknowWordsDeleteListener(UnknowWordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelSelectMode();
    }
}
