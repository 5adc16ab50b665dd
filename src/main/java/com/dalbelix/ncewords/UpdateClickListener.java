/*
 * Positive button of the update dialog: it has the task's activity download the new APK, then
 * closes the dialog.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class UpdateClickListener implements DialogInterface.OnClickListener {

	final CheckUpdateTask task;
	
	UpdateClickListener(CheckUpdateTask task){
		this.task = task;
	}
	
	public void onClick(DialogInterface dlg, int i) {
		task.activity.downloadUpdateApk();
		dlg.dismiss();
	}
}
