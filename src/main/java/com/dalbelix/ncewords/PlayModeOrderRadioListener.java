/*
 * Applies the newly checked play order, then closes the order popup and redraws the play screen.
 */
package com.dalbelix.ncewords;

import android.widget.RadioGroup;

/**
 * Maps the order radio buttons to mPlayMode 0, 1 or 2; another id leaves mPlayMode unchanged.
 */
class PlayModeOrderRadioListener implements RadioGroup.OnCheckedChangeListener {
		
		final PlayModeActivity activity;
		
		PlayModeOrderRadioListener(PlayModeActivity activity) {
			this.activity = activity;
		}
		
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId) {
				case R.id.OrderOne:
					activity.mPlayMode = 0;
					break;
				case R.id.OrderTwo:
					activity.mPlayMode = 1;
					break;
				case R.id.OrderThree:
					activity.mPlayMode = 2;
					break;				
			}
			// The popup closes and updateViews runs for any checked id, after mPlayMode has been
			// set, so the redraw sees the new mode.
			activity.mDisplayModePopup.dismiss();
			activity.updateViews();
		}
		
	}
