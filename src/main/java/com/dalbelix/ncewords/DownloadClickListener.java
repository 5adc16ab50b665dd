/*
 * Click handler for a row's download button, bound to one list position in getView; it sends the
 * click through the adapter's connectivity and Wi-Fi checks in onDownloadClicked.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.view.ViewGroup;

class DownloadClickListener implements View.OnClickListener {
	final NetworkBooksAdapter adapter;
	final int position;
	final ViewGroup parent;
	
	DownloadClickListener(NetworkBooksAdapter adapter, int position,  ViewGroup parent){
		this.adapter = adapter;
		this.position = position;
		this.parent = parent;
	}
	
	public void onClick(View v) {
		adapter.onDownloadClicked(position, parent);
	}
}
