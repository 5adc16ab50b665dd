/*
 * Receives DownloadUtil's callbacks and derives the percent, speed and time left into the owning
 * task's fields. It then posts numbered messages to the task's handler, so the row, its views and
 * the notification are updated on the handler's thread.
 */
package com.dalbelix.ncewords;

import android.os.Message;
import android.util.Log;

import com.dalbelix.ncewords.download.DownloadProgressListener;

class AudioDownloadListener implements DownloadProgressListener {
	final AudioZipDownloadTask task;
	
	AudioDownloadListener(AudioZipDownloadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void onDownloadProgress(int nProgress) {		
    	// A zero size, as before onDownloadStart, leaves the percent unchanged; for 512000 of
    	// 2048000 bytes the percent is 25.
    	if (task.nFileSize != 0) {
    		task.nPercent = (int) (((float) nProgress / (float) task.nFileSize) * 100);
    	}
    	
    	long nTimeNow = System.currentTimeMillis();
    	
    	// 两次回调间隔为0毫秒时不计算速率
    	if(task.nLastUpdateUITime != 0 && task.nLastDownloadSize != 0 && nTimeNow > task.nLastUpdateUITime)
    	{
    		long nTimeSpan = nTimeNow - task.nLastUpdateUITime;
    		long nDownlaodSpan = nProgress - task.nLastDownloadSize;
    		// Bytes per second: 2500 bytes over 1000 ms gives 2500 B/s.
    		task.nSpeed = (int)(nDownlaodSpan * 1000 / nTimeSpan);
    		if(task.nSpeed > 0)
    		{
    			long nRemainingSize = task.nFileSize - nProgress;
    			// Time left is the remaining bytes divided by the bytes per second: 1536000 bytes
    			// left at 25600 B/s gives 60 s.
    			task.nLeftSeconds = (int)nRemainingSize / task.nSpeed;
    		}
    	}
    	
    	// These two values are the baseline for the next callback's rate; because both start at 0,
    	// the first callback only sets them and computes no speed.
    	task.nLastUpdateUITime = nTimeNow;
    	task.nLastDownloadSize = nProgress;
    	
    	Message msg = new Message();
    	msg.what = 1;
    	msg.getData().putInt("downloadsize", nProgress);
    	task.handler.sendMessage(msg);
	}
	
	@Override
	public void onDownloadStart(String strFileName,int nFileSize,int nDownlaodSize) {
		Log.e("DownloadAudioZipTask","Download onDownloadStart IN strFileName="+strFileName+" nFileSize="+nFileSize +" nDownloadSize"+nDownlaodSize);
		task.remoteFileName = strFileName;
		task.nFileSize = nFileSize;
		Message msg = new Message();
    	msg.what = 0;	
    	msg.getData().putString("downloadfilename", strFileName);
    	msg.getData().putInt("downloadfilesize", nFileSize);
    	msg.getData().putInt("downloadsize", nDownlaodSize);
    	task.handler.sendMessage(msg);
	}
}
