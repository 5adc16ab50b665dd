/*
 * Runs on the thread whose Looper was current when the owning AudioZipDownloadTask was built,
 * because Handler() with no arguments binds to that Looper and throws if there is none. It turns
 * the download thread's numbered messages into task calls: 0 (start) and 1 (progress) update the
 * bar and status text, 2 runs onDownloadComplete, and 3 shows the error text as a toast and then
 * runs onDownloadError.
 */
package com.dalbelix.ncewords;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class AudioDownloadHandler extends Handler {
	final AudioZipDownloadTask task;
	
	AudioDownloadHandler(AudioZipDownloadTask task)
	{
		super();
		this.task = task;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Log.e("DownloadAudioZipTask","handler handleMessage :"+msg);
		 if (!Thread.currentThread().isInterrupted()) {
			 switch (msg.what) {
	    	    case 0:
	    	    	Log.e("DownloadAudioZipTask","mDownloadHandler handleMessage UI_MSG_DOWNLOAD_START");
	    	    	int nDownlodSize = msg.getData().getInt("downloadsize");
	    	    	// The size must be stored before updateProgress runs, because updateProgress
	    	    	// uses it as the progress bar's maximum.
	    	    	task.nFileSize = msg.getData().getInt("downloadfilesize");
	    	    	task.updateProgress(nDownlodSize);
	    	        break;
	    	    case 1: {
	    	    	int nDownloadSize = msg.getData().getInt("downloadsize");
	    	    	task.updateProgress(nDownloadSize);
		        	    
	    	    } break;
	    	    case 2: {
	    	    	Log.e("DownloadAudioZipTask3","mDownloadHandler handleMessage UI_MSG_DOWNLOAD_COMPLETE");
	    	    	task.onDownloadComplete();
	    	    	
	    		    } break;
	    	    case 3: {
	    	    	String strError = msg.getData().getString("downloaderror");
	    	    	Log.e("DownloadAudioZipTask","mDownloadHandler handleMessage UI_MSG_DOWNLOAD_ERROR error="+strError);
	    	    	Toast.makeText(task.context, strError, 1000).show();
	    	    	task.onDownloadError();
	    		    } break;	    		        
	    	} 
		 }
	        super.handleMessage(msg);
	}
}
