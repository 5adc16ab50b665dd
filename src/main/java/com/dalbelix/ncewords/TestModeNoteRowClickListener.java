/*
 * Opens the test activity's edit-word dialog on click.
 */
package com.dalbelix.ncewords;

import android.view.View;

class TestModeNoteRowClickListener implements android.view.View.OnClickListener {
		
		final TestModeActivity activity;
		
		TestModeNoteRowClickListener(TestModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.showEditWordDialog();
		}
	}
