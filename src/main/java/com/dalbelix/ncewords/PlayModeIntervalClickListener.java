/*
 * Opens the play activity's interval popup when clicked.
 */
package com.dalbelix.ncewords;

import android.view.View;

class PlayModeIntervalClickListener implements View.OnClickListener{
		
		final PlayModeActivity activity;
		
		PlayModeIntervalClickListener(PlayModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.showIntervalPopup();
		}
	}
