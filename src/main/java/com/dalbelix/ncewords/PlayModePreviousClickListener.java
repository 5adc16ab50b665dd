package com.dalbelix.ncewords;

import android.view.View;

/**
 * Moves to the previous word on click.
 */
class PlayModePreviousClickListener implements View.OnClickListener {
		final PlayModeActivity activity;
		
		PlayModePreviousClickListener(PlayModeActivity activity) {
			this.activity = activity;
		}
	
		public void onClick(View v) {
			// What happens at the first word is left to showPreviousWord.
			activity.showPreviousWord();
		}
	}
