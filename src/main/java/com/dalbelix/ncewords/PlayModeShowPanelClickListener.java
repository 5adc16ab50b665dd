/*
 * Shows the activity's mResideRl panel and hides the clicked view; INVISIBLE keeps the view's
 * layout space.
 */
package com.dalbelix.ncewords;

import android.view.View;

class PlayModeShowPanelClickListener implements View.OnClickListener {
		
		final PlayModeActivity activity;
		
		PlayModeShowPanelClickListener(PlayModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.mResideRl.setVisibility(View.VISIBLE);
			v.setVisibility(View.INVISIBLE);
		}
		
	}
