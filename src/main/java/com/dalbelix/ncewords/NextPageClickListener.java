/*
 * Click handler that asks the BrowseModeActivity to show the next page; the page logic itself is
 * in activity.nextPage.
 */
package com.dalbelix.ncewords;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final BrowseModeActivity activity;
    
    NextPageClickListener(BrowseModeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.nextPage();
    }
}
