/*
 * Forwards a click on its view to the activity's cancelSelectMode and does nothing else.
 */
package com.dalbelix.ncewords;

import android.view.View;

class CancelSelectListener implements View.OnClickListener {
    final UnknowWordsActivity activity;

    CancelSelectListener(UnknowWordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelSelectMode();
    }
}
