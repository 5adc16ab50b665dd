/*
 * Forwards any click on the view it is attached to to PlayModeActivity.showDisplayModePopup,
 * whichever view that is.
 */
package com.dalbelix.ncewords;

import android.view.View;

/**
 * Opens the display-mode popup on click.
 */
class PlayModeDisplayModeClickListener implements View.OnClickListener{
		
		final PlayModeActivity activity;
		
		PlayModeDisplayModeClickListener(PlayModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.showDisplayModePopup();						
		}
	}
