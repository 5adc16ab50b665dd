/*
 * View click handler that dismisses the single Dialog given at construction, whichever view it is
 * attached to.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener{
	
	final ListWordAdapter owner;
	final Dialog dialog;
	
	DismissDialogListener(ListWordAdapter owner, Dialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
