/*
 * Click handler that asks the BrowseModeActivity to show the previous page, through
 * activity.previousPage.
 */
package com.dalbelix.ncewords;

import android.view.View;

class PrevPageClickListener implements View.OnClickListener {
    final BrowseModeActivity activity;
    
    PrevPageClickListener(BrowseModeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.previousPage();
    }
}
