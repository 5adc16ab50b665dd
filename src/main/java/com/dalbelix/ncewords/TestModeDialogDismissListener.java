/*
 * Dismisses the dialog passed to the callback; the button index is ignored.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class TestModeDialogDismissListener implements DialogInterface.OnClickListener {
		final TestModeActivity activity;
		
		TestModeDialogDismissListener(TestModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();   
		}
	}
