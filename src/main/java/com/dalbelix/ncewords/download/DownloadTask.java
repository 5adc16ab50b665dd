package com.dalbelix.ncewords.download;

import android.os.Message;
import android.util.Log;

import java.io.File;

/**
 * This runs on its own thread: it sets up, downloads, then posts the COMPLETE message, or the
 * ERROR message on any exception.
 */
class DownloadTask implements Runnable {
	final DownloadUtil2 downloadUtil;
	final String savePath;
	final String url;

	DownloadTask(DownloadUtil2 downloadUtil, String savePath,
			String url) {
		this.downloadUtil = downloadUtil;
		this.savePath = savePath;
		this.url = url;
	}

	@Override
	public void run() {
		Log.e("DownloadUtil", "Download Thread run IN");
		try {
			File savedir = new File(savePath);
	
			// A value of 2 is passed here, and DownloadThread ids start at 1.
			downloadUtil.downloadThread = new DownloadUtil(downloadUtil.context,
					url, savedir, 2, downloadUtil.progressListener);
			downloadUtil.downloadThread.connect();
			Log.e("DownloadUtil",
					"Download Thread run  progressDialog.setMax:" + downloadUtil.downloadThread.getFileSize());
			downloadUtil.downloadThread.download();
			Message msg = new Message();
			// The value 2 equals UI_MSG_DOWNLOAD_COMPLETE. A cancelled download also reaches this
			// point, and the handler tells the two apart by the cancelled flag.
			msg.what = 2;
			downloadUtil.handler.sendMessage(msg);		

		} catch (Exception ex) {
			Log.e("DownloadUtil", "Download Thread run error:", ex);
			Message msg = new Message();
			// The value 3 equals UI_MSG_DOWNLOAD_ERROR, and the text goes under the key
			// "downloaderror".
			msg.what = 3;
			msg.getData().putString("downloaderror", "下载失败:" + ex);
			downloadUtil.handler.sendMessage(msg);
		}
	}
}
