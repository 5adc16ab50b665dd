/*
 * Shows the activity's scroll view and hides the clicked view; INVISIBLE keeps the view's layout
 * space.
 */
package com.dalbelix.ncewords;

import android.view.View;

class PlayModeShowSecondPanelListener implements View.OnClickListener {

    final PlayModeActivity activity;
		
    PlayModeShowSecondPanelListener(PlayModeActivity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
        activity.mScrollView.setVisibility(View.VISIBLE);
		v.setVisibility(View.INVISIBLE);
	}
		
}
