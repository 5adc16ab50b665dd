package com.dalbelix.ncewords;

import android.view.View;

/**
 * Plays the pronunciation on click.
 */
class TestModeSubmitClickListener implements View.OnClickListener{
		
		final TestModeActivity activity;
		
		TestModeSubmitClickListener(TestModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.playPronunciation();
		}
	}
