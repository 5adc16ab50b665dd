/*
 * Dismisses the dialog passed to the callback; the button index is ignored, so every button
 * behaves the same.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener{
		
		final PlayModeActivity activity;
		
		DialogDismissListener(PlayModeActivity activity) {
			this.activity = activity;
		}	
		
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();   
		}
	}
