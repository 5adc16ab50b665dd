/*
 * Turns messages posted to it into calls on the book-list adapter: show the connecting dialog,
 * hide it, or show an error toast. This lets background work drive that UI on the handler's
 * thread.
 */
package com.dalbelix.ncewords;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AdapterHandler extends Handler{
	final NetworkBooksAdapter adapter;
	
	AdapterHandler(NetworkBooksAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void handleMessage(Message msg){
		Log.e("NetworkBooksAdapter", "handler handleMessage :" + msg);
		if(!Thread.currentThread().isInterrupted()){
			switch(msg.what){
			case 0:
				adapter.showProgress();
				break;
			case 1:
				adapter.hideProgress();
				break;
			// Code 3 carries its text in the message bundle under "error"; a null or empty text
			// still closes the dialog and redraws the list.
			case 3:
				String errorString = msg.getData().getString("error");
				adapter.showMessage(errorString);
				break;
			default:
				break;
			}
		}
		super.handleMessage(msg);
	}
}
