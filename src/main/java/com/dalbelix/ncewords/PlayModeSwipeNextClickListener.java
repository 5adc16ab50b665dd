package com.dalbelix.ncewords;

import android.view.View;

/**
 * Despite the name, it moves to the previous word.
 */
class PlayModeSwipeNextClickListener implements View.OnClickListener {
		final PlayModeActivity activity;
		
		PlayModeSwipeNextClickListener(PlayModeActivity activity) {
			this.activity = activity;
		}
	
		public void onClick(View v) {
			activity.showPreviousWord();
		}
	}
