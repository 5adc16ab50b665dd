/*
 * Dismisses whichever alert dialog reports the click, whatever the button index; it keeps a
 * reference to its adapter.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class DismissDialogInterfaceListener implements DialogInterface.OnClickListener {
	final ListWordAdapter owner;
	
	DismissDialogInterfaceListener(ListWordAdapter owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}
}
