package com.dalbelix.ncewords;

import android.view.View;

/**
 * Opens the edit word dialog.
 */
class TestModeReviewClickListener implements android.view.View.OnClickListener {
		
		final TestModeActivity activity;
		
		TestModeReviewClickListener(TestModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.showEditWordDialog();
		}
	}
