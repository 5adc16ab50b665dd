/*
 * Stops auto-play if it is running, and starts it otherwise, using the activity's mAutoPlaying
 * flag.
 */
package com.dalbelix.ncewords;

import android.view.View;

class PlayModePlayToggleListener implements View.OnClickListener{
	
	final PlayModeActivity activity;
		
	PlayModePlayToggleListener(PlayModeActivity activity) {
		this.activity = activity;
	}
		
	public void onClick(View v) {
		if(activity.mAutoPlaying) {
			activity.stopAutoPlay();
		} else {
			activity.startAutoPlay();
		}
	}
}
