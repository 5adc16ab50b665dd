/*
 * Shows or hides word explanations in the list by flipping the adapter flag, redrawing the rows
 * and relabelling the button.
 */
package com.dalbelix.ncewords;

import android.view.View;

class ToggleExplainListener implements View.OnClickListener {
    final UnknowWordsActivity activity;

    ToggleExplainListener(UnknowWordsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        boolean showExplain = activity.wordAdapter.isShowExplain();
        activity.wordAdapter.setShowExplain(!showExplain);
        activity.wordAdapter.notifyDataSetChanged();

        // The label is chosen from the value read before the flip, so it always names the next
        // action.
        if(showExplain) {
            activity.detailButton.setText("显示释义");
        } else {
            activity.detailButton.setText("隐藏释义");
        }
    }
}
