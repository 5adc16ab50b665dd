/*
 * Negative button of the update dialog; it only closes the dialog, so nothing is downloaded.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final CheckUpdateTask task;
	
	DismissClickListener(CheckUpdateTask task){
		this.task = task;
	}
	
	public void onClick(DialogInterface dlg, int i) {
		dlg.dismiss();
	}
}
