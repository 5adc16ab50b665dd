/*
 * Dispatches an UnzipTask's messages on the thread that built it. Message 1 updates progress from
 * the index and count, 2 runs onUnzipComplete, and 3 runs onUnzipError and shows the error text as
 * a long toast through the download task's context.
 */
package com.dalbelix.ncewords;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class UnzipHandler extends Handler {
	final UnzipTask task;
	
	UnzipHandler(UnzipTask task)
	{
		super();
		this.task = task;
	}
	
	@Override
	public void handleMessage(Message msg) {
		 // Messages that arrive while the thread is interrupted are ignored; the base handler is
		 // called either way.
		 if (!Thread.currentThread().isInterrupted()) {
			 switch (msg.what) {
	    	    case 1: {
	    	    	int nTotalCount = msg.getData().getInt("count");
	    	    	int nIndex = msg.getData().getInt("index");
	    	    	String strZipName = msg.getData().getString("name");
	    	    	task.updateProgress(nIndex,nTotalCount);
	        	    
	    	    } break;
	    	    case 2: {
	    	    	task.onUnzipComplete();
	    	    	Log.e("DownloadAudioZipTask","UnzipHandler handleMessage UI_MSG_UNZIP_COMPLETE");
	    		    } break;
	    	    case 3: {
	    	    	task.onUnzipError();
	    	    	String strError = msg.getData().getString("error");
	    	    	Log.e("DownloadAudioZipTask","UnzipHandler handleMessage UI_MSG_UNZIP_ERROR error="+strError);
	    	    	Toast.makeText(task.task.context, strError, Toast.LENGTH_LONG).show();
	    		    } break;	    		        
	    	} 
		 }
	        super.handleMessage(msg);
	 }
}
