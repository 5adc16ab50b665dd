/*
 * Shows the next word in the play activity on click.
 */
package com.dalbelix.ncewords;

import android.view.View;

class PlayModeNextClickListener implements View.OnClickListener{
		
		final PlayModeActivity activity;
		
		PlayModeNextClickListener(PlayModeActivity activity) {
			this.activity = activity;
		}
	
		public void onClick(View v) {
			activity.showNextWord();
		}
		
	}
