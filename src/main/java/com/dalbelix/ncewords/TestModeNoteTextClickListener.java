/*
 * Opens the test activity's edit-word dialog on click.
 */
package com.dalbelix.ncewords;

import android.view.View;

class TestModeNoteTextClickListener implements android.view.View.OnClickListener {
		
		final TestModeActivity activity;
		
		TestModeNoteTextClickListener(TestModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.showEditWordDialog();
		}
	}
