package com.dalbelix.ncewords;

import android.view.View;

/**
 * Enters the activity's word-selection mode.
 */
class UnknowWordsMenuListener implements View.OnClickListener {
    final UnknowWordsActivity activity;

    UnknowWordsMenuListener(UnknowWordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startModeSelect();
    }
}
