package com.dalbelix.ncewords;

import android.view.View;

class PlayModeRepeatClickListener implements View.OnClickListener{
		
		final PlayModeActivity activity;
		
		PlayModeRepeatClickListener(PlayModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.showModePopup();
		}
	}
