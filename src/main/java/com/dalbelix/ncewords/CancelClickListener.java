/*
 * Dialog button handler that only closes the dialog; the adapter uses it as the negative choice
 * when asking about a mobile-data download.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final NetworkBooksAdapter adapter;
	
	CancelClickListener(NetworkBooksAdapter adapter){
		this.adapter = adapter;
	}
	
	public void onClick(DialogInterface dlg, int i) {
		dlg.dismiss();
	}
}
