package com.dalbelix.ncewords;

import android.view.View;

/**
 * Opens the speed popup on click.
 */
class PlayModeSpeakClickListener implements View.OnClickListener{
		
		final PlayModeActivity activity;
		
		PlayModeSpeakClickListener(PlayModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.showSpeedPopup();						
		}
	}
