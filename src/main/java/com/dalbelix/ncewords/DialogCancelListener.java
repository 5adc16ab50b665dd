/*
 * Dismisses the dialog it was built with when the view it is attached to is clicked.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
		final PlayModeActivity activity;
		final Dialog dialog;   
		
		DialogCancelListener(PlayModeActivity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		public void onClick(View v) {
			dialog.dismiss();
		}
	}
