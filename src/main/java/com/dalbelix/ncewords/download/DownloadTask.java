/*
 * Runs one download off the UI thread: it builds the DownloadUtil, stores it on the manager,
 * connects, then downloads. On normal return it posts COMPLETE; if any step throws it posts ERROR
 * carrying the exception text.
 */
package com.dalbelix.ncewords.download;

import android.os.Message;
import android.util.Log;

import java.io.File;

class DownloadTask implements Runnable {
	final FileDownloadManager downloadManager;
	final String savePath;
	final String url;

	DownloadTask(FileDownloadManager downloadManager, String savePath,
			String url) {
		this.downloadManager = downloadManager;
		this.savePath = savePath;
		this.url = url;
	}

	@Override
	public void run() {
		Log.e("DownloadUtil", "Download Thread run IN");
		try {
			File savedir = new File(savePath);
	
			// Stored on the manager before connect, because FileDownloadManager.cancel does
			// nothing while this field is still null.
			downloadManager.downloader = new DownloadUtil(downloadManager.context,
					url, savedir, 2, downloadManager.progressListener);
			downloadManager.downloader.connect();
			Log.e("DownloadUtil",
					"Download Thread run  progressDialog.setMax:" + downloadManager.downloader.getFileSize());
			downloadManager.downloader.download();
			Message msg = new Message();
			// A cancelled download also reaches this point, and the handler tells the two apart by
			// the cancelled flag.
			msg.what = FileDownloadManager.UI_MSG_DOWNLOAD_COMPLETE;
			downloadManager.handler.sendMessage(msg);		

		} catch (Exception ex) {
			Log.e("DownloadUtil", "Download Thread run error:", ex);
			Message msg = new Message();
			msg.what = FileDownloadManager.UI_MSG_DOWNLOAD_ERROR;
			// The error text includes the exception's toString, which the handler shows in a
			// toast.
			msg.getData().putString("downloaderror", "下载失败:" + ex);
			downloadManager.handler.sendMessage(msg);
		}
	}
}
