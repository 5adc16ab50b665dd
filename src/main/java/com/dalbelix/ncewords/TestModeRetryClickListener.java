package com.dalbelix.ncewords;

import android.view.View;

/**
 * Opens the edit word dialog.
 */
class TestModeRetryClickListener implements android.view.View.OnClickListener {
		
		final TestModeActivity activity;
		
		TestModeRetryClickListener(TestModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.showEditWordDialog();
		}
	}
