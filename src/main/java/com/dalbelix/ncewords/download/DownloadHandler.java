/*
 * Applies download events to the progress dialog on the handler's thread and reports the end
 * result to the callback. DownloadEventSender and DownloadTask post messages whose what is one of
 * FileDownloadManager's UI_MSG constants: IDLE sets the bar maximum, PROGRESS moves the bar and
 * updates the speed text, and COMPLETE or ERROR close the dialog, show a toast and call the
 * callback. Sizes, speed and remaining time are read straight from the manager's fields, which the
 * download threads write.
 */
package com.dalbelix.ncewords.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * The handler runs on the thread that created FileDownloadManager and is the only place the progress
 * dialog is touched.
 */
class DownloadHandler extends Handler {
	final FileDownloadManager downloadManager;

	DownloadHandler(FileDownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.e("DownloadUtil", "handler handleMessage :" + msg);

		Thread curThread = Thread.currentThread();
		// While the current thread is interrupted, the switch is skipped entirely, but the message
		// still reaches super.handleMessage.
		if (!curThread.isInterrupted()) {
			switch (msg.what) {
			case FileDownloadManager.UI_MSG_DOWNLOAD_IDLE: {
				Bundle bundle = msg.getData();
				int nDownloadSize = bundle.getInt("downloadsize");
				// The maximum comes from the manager's fileSize, which onDownloadStart sets before
				// posting this message, not from the bundle.
				downloadManager.progressDialog.setMax(downloadManager.fileSize);
				downloadManager.progressDialog.setProgress(nDownloadSize);
			}
				break;

			case FileDownloadManager.UI_MSG_DOWNLOAD_PROGRESS: {
				Bundle bundle = msg.getData();
				int nDownloadSize = bundle.getInt("downloadsize");
				downloadManager.progressDialog.setProgress(nDownloadSize);
				// getSpeedKb divides bytes per second by 1000, so 2500 bytes per second shows as
				// 2.
				String strSpeedLabel = "下载速度:" + downloadManager.getSpeedKb()
						+ "KB/S";
				String strTimeLeft = "剩余时间:" + downloadManager.getRemainingSeconds()
						+ "秒";
				downloadManager.progressDialog.setMessage(strSpeedLabel + "\n" + strTimeLeft);
			}
				break;

			case FileDownloadManager.UI_MSG_DOWNLOAD_COMPLETE: {
				Log.e("DownloadUtil", "handleMessage UI_MSG_DOWNLOAD_COMPLETE");
				downloadManager.progressDialog.cancel();
				// Both branches pass the same path, saveDir plus fileName; only the result code
				// tells a finished download (0) from a cancelled one (2).
				if (!downloadManager.cancelled) {
					Toast.makeText(downloadManager.context, "下载完成", 2)
							.show();
					if (downloadManager.callback != null) {
						downloadManager.callback.onDownloadResult(0,
								"download success", downloadManager.saveDir + downloadManager.fileName);
					}
				} else {
					Toast.makeText(downloadManager.context, "下载已取消", Toast.LENGTH_LONG)
							.show();
					if (downloadManager.callback != null) {
						downloadManager.callback.onDownloadResult(2,
								"download success", downloadManager.saveDir + downloadManager.fileName);
					}
				}

			}
				break;

			case FileDownloadManager.UI_MSG_DOWNLOAD_ERROR: {
				downloadManager.progressDialog.cancel();
				Bundle bundle = msg.getData();
				String strError = bundle.getString("downloaderror");
				Log.e("DownloadUtil", "handleMessage UI_MSG_DOWNLOAD_ERROR error="
						+ strError);
				Toast.makeText(downloadManager.context, strError, 1000).show();
				if (downloadManager.callback != null) {
					// Code 1 marks failure; the toast above shows the text DownloadTask built from
					// the exception.
					downloadManager.callback.onDownloadResult(1,
							"download error", downloadManager.saveDir + downloadManager.fileName);
				}
			}
				break;

			}// switch

		}// !curThread.isInterrupted()
		super.handleMessage(msg);
	}
}
