package com.dalbelix.ncewords.download;

import android.os.Message;
import android.util.Log;

/**
 * This is called from download threads. It stores progress figures on FileDownloadManager and forwards
 * them to the UI handler.
 */
class DownloadEventSender implements DownloadProgressListener {

	final FileDownloadManager downloadManager;

	DownloadEventSender(FileDownloadManager downloadManager) {
		this.downloadManager= downloadManager;
	}

	@Override
	public void onDownloadProgress(int downloadSize) {
		Log.e("DownloadUtil",
				"Download DownloadProgressListener onDownloadProgress IN size="
						+ downloadSize);
		// Percent is skipped while fileSize is 0, which is the case before onDownloadStart.
		if (downloadManager.fileSize != 0) {
			downloadManager.percent = (int) ((float) downloadSize
					/ (float) downloadManager.fileSize * 100);
		}
		long currentTimeMillis = System.currentTimeMillis();
		// The first callback only records the baseline, because a speed needs a previous sample.
		if (downloadManager.lastTimeMillis != 0 && downloadManager.lastDownloadedSize != 0) {
			long timeSpaced = currentTimeMillis - downloadManager.lastTimeMillis;
			long downloadSpaced = downloadSize - downloadManager.lastDownloadedSize;

			// 两次回调在同一毫秒内时不计算速度
			if (timeSpaced > 0) {
				// The multiply by 1000 comes before the division. Example: 2500 bytes in 1000 ms
				// gives 2500, and 500 bytes in 1000 ms gives 500.
				downloadManager.speedBytes = (int) (downloadSpaced * 1000 / timeSpaced);
				// The check on a positive speed keeps the remaining-time division from dividing by
				// zero; otherwise the old estimate is kept.
				if (downloadManager.speedBytes > 0) {
					long remaining = downloadManager.fileSize - downloadSize;
					downloadManager.remainingSeconds = (int) remaining / downloadManager.speedBytes;
				}
			}
		}
		downloadManager.lastTimeMillis = currentTimeMillis;
		downloadManager.lastDownloadedSize = downloadSize;
		Message msg = new Message();
		msg.what = FileDownloadManager.UI_MSG_DOWNLOAD_PROGRESS;
		msg.getData().putInt("downloadsize", downloadSize);
		downloadManager.handler.sendMessage(msg);
	}

	@Override
	public void onDownloadStart(String strFileName, int nFileSize,
			int nDownloadSize) {
		Log.e("DownloadUtil", "Download onDownloadStart IN strFileName="
				+ strFileName + " nFileSize=" + nFileSize + " nDownloadSize"
				+ nDownloadSize);
		downloadManager.fileName = strFileName;
		downloadManager.fileSize = nFileSize;
		Message msg = new Message();
		// It carries the size so the handler can set the bar maximum.
		msg.what = FileDownloadManager.UI_MSG_DOWNLOAD_IDLE;
		msg.getData().putString("downloadfilename", strFileName);
		msg.getData().putInt("downloadfilesize", nFileSize);
		msg.getData().putInt("downloadsize", nDownloadSize);
		downloadManager.handler.sendMessage(msg);
	}
}
