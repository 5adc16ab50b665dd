/*
 * Sets the auto-play delay from the checked radio button, then closes the interval popup.
 */
package com.dalbelix.ncewords;

import android.widget.RadioGroup;

class PlayModeIntervalRadioListener implements RadioGroup.OnCheckedChangeListener {
		
		final PlayModeActivity activity;
		
		PlayModeIntervalRadioListener(PlayModeActivity activity) {
			this.activity = activity;
		}		
		
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps the four buttons to 1500, 3000, 5000 and 8000 ms. Any other id keeps the
			// previous delay, but the popup still closes.
			switch (checkedId) {
				case R.id.radiointerval1:
					activity.mPlayDelay = 1500;
					break;
				case R.id.radiointerval2:
					activity.mPlayDelay = 3000;
					break;
				case R.id.radiointerval3:
					activity.mPlayDelay = 5000;
					break;
				case R.id.radiointerval4:
					activity.mPlayDelay = 8000;
					break;
			}
			activity.mIntervalPopup.dismiss();
		}
	}
