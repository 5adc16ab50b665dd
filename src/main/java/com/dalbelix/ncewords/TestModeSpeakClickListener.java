/*
 * Plays the current word's pronunciation in the test activity on click.
 */
package com.dalbelix.ncewords;

import android.view.View;

class TestModeSpeakClickListener implements View.OnClickListener{
		
		final TestModeActivity activity;
		
		TestModeSpeakClickListener(TestModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.playPronunciation();
		}
	}
