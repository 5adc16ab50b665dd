/*
 * Positive button of the mobile-data confirmation: it starts the remembered row's download through
 * toggleDownload, using the position and list parent captured when the dialog was built, then
 * closes the dialog.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;
import android.view.ViewGroup;

class ConfirmBookDownloadListener implements DialogInterface.OnClickListener{
	final NetworkBooksAdapter adapter;
	final int position;
	final ViewGroup parent;
	
	ConfirmBookDownloadListener(NetworkBooksAdapter adapter, int position, ViewGroup parent){
		this.adapter = adapter;
		this.position = position;
		this.parent = parent;
	}
	
	public void onClick(DialogInterface dlg, int i) {
		adapter.toggleDownload(position, parent);
		dlg.dismiss();
	}
}
