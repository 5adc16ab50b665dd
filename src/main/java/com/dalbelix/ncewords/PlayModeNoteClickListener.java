/*
 * Opens the play activity's note dialog on click.
 */
package com.dalbelix.ncewords;

import android.view.View;

class PlayModeNoteClickListener implements View.OnClickListener {
		final PlayModeActivity activity;
		
		PlayModeNoteClickListener(PlayModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.showNoteDialog();
		}	
	}
