/*
 * Click handler set on a row's whole action area. Like the button and label handlers, it logs the
 * stored position and then passes that position and the list parent to onDownloadClicked.
 */
package com.dalbelix.ncewords;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

class DownloadRowClickListener implements View.OnClickListener {
	final NetworkBooksAdapter adapter;
	final int position;
	final ViewGroup parent;
	
	DownloadRowClickListener(NetworkBooksAdapter adapter, int position, ViewGroup parent){
		this.adapter = adapter;
		this.position = position;
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		Log.e("LocalBooksAdapter3", "downloadButton onClick IN nPos=" + position);
		adapter.onDownloadClicked(position, parent);
	}
}
