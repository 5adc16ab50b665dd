package com.dalbelix.ncewords;

import android.widget.RadioGroup;

/**
 * Maps the order radio buttons to playOrder 0, 1 or 2; another id leaves playOrder unchanged.
 */
class PlayModeOrderRadioListener implements RadioGroup.OnCheckedChangeListener {
		
		final PlayModeActivity activity;
		
		PlayModeOrderRadioListener(PlayModeActivity activity) {
			this.activity = activity;
		}
		
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId) {
				case R.id.radiolooporder:
					activity.playOrder = 0;
					break;
				case R.id.radiolooprandom:
					activity.playOrder = 1;
					break;
				case R.id.looporderradio3:
					activity.playOrder = 2;
					break;				
			}
			// The popup is dismissed and views refreshed even when no case matched.
			activity.speedPopup.dismiss();
			activity.updateViews();
		}
		
	}
