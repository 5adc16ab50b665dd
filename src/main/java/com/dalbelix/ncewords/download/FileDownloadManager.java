/*
 * Drives one download with a progress dialog: startDownload records the save directory, starts a
 * DownloadTask thread and shows the dialog. The handler, progress listener and download threads
 * share this object's package fields, which hold the file name and size, the speed state, the
 * cancelled flag and the callback. The handler is created with the object, so it uses the looper
 * of the thread that constructs the manager.
 */
package com.dalbelix.ncewords.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * file download manager
 */
public class FileDownloadManager {

	Context context = null;
	DownloadUtil downloader = null;

	// handle message
	static final int UI_MSG_DOWNLOAD_PROGRESS = 1;
	static final int UI_MSG_DOWNLOAD_IDLE = 0;
	static final int UI_MSG_DOWNLOAD_COMPLETE = 2;
	static final int UI_MSG_DOWNLOAD_ERROR = 3;
	Handler handler = new DownloadHandler(this);

	String saveDir = null;
	String fileName = null;
	int fileSize = 0;
	/**
	 * Set only by cancel after stopDownload; the handler reads it to choose between result codes 0
	 * and 2.
	 */
	boolean cancelled = false;

	// showDialog
	ProgressDialog progressDialog = null;

	// calculate speed and time
	long lastTimeMillis = 0;
	long lastDownloadedSize = 0;
	int speedBytes;
	int remainingSeconds;
	int percent;

	DownloadCallback callback = null;

	public FileDownloadManager(Context context) {
		this.context = context;
	}

	/**
	 * Created with the object; DownloadTask hands this listener to DownloadUtil so progress
	 * updates land on these fields.
	 */
	DownloadProgressListener progressListener = new DownloadEventSender(this);

	private void startDownloadThread(final String strUrl,
			final String strSaveDir) {
		new Thread(new DownloadTask(this, strSaveDir, strUrl)).start();
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("下载");
		progressDialog.setMessage("准备下载文件");
		progressDialog.setIndeterminate(false);
		// The dialog stays cancelable, and its button routes to CancelClickListener, which cancels
		// both the dialog and the download.
		progressDialog.setCancelable(true);
		progressDialog.setButton("取消", new CancelClickListener(this));
		progressDialog.show();
	}

	/**
	 * Cancel has no effect until DownloadTask has created downloader, so a very early cancel
	 * is ignored.
	 */
	public void cancel() {
		if (downloader != null) {
			downloader.stopDownload();
			cancelled = true;
		}
	}

	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	public void startDownload(String strUrl, String strSaveDir) {
		Log.e("DownloadUtil", "downloadFile IN strUrl" + strUrl
				+ " strSaveDir=" + strSaveDir);
		// Without a context no dialog can be built, so the call returns silently and no thread
		// starts.
		if (context == null) {
			Log.e("DownloadUtil", "downloadFile error:mContext==null");
			return;
		}
		this.saveDir = strSaveDir;
		startDownloadThread(strUrl, strSaveDir);
		showProgressDialog();
	}

	public int getRemainingSeconds() {
		return remainingSeconds;
	}

	public int getSpeedKb() {
		// Whole kilobytes using 1000 bytes per KB; anything under 1000 bytes per second shows as
		// 0.
		return speedBytes / 1000;
	}


}
