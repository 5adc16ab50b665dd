/*
 * Click handler for the show/hide explanation button. It flips the word adapter's flag and rebinds
 * the rows so every panel follows it. It then labels the button from the old state.
 */
package com.dalbelix.ncewords;

import android.view.View;

class ToggleExplainClickListener implements View.OnClickListener {
    final BrowseModeActivity activity;
    
    ToggleExplainClickListener(BrowseModeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        boolean explainNowVisible = activity.wordAdapter.isShowExplanation();
        activity.wordAdapter.setShowExplanation(!explainNowVisible);
        // Needed because setShowExplanation only stores the flag; the rows read it when they are
        // rebound.
        activity.wordAdapter.notifyDataSetChanged();
        
        if(explainNowVisible)
            activity.showDetailButton.setText("\u663e\u793a\u91ca\u4e49");
        else
            activity.showDetailButton.setText("\u9690\u85cf\u91ca\u4e49");
    }
}
