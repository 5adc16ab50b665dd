/*
 * Dismisses the dialog it was built with when the attached view is clicked.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.view.View;

class TestModeCancelListener implements android.view.View.OnClickListener{
		
		final TestModeActivity activity;
		final Dialog dialog;
		
		TestModeCancelListener(TestModeActivity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}
		
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
