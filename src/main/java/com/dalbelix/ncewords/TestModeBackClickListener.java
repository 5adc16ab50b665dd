package com.dalbelix.ncewords;

import android.view.View;

/**
 * Opens the edit word dialog.
 */
class TestModeBackClickListener implements android.view.View.OnClickListener {
		
		final TestModeActivity activity;
		
		TestModeBackClickListener(TestModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			
			activity.showEditWordDialog();
		}
	}
