/*
 * Forwards a click on its view to the activity's confirmDeleteSelected and deletes nothing itself.
 */
package com.dalbelix.ncewords;

import android.view.View;

class DeleteSelectedListener implements View.OnClickListener {
    final UnknowWordsActivity activity;

    DeleteSelectedListener(UnknowWordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDeleteSelected();
    }
}
