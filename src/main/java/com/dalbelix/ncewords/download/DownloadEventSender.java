package com.dalbelix.ncewords.download;

import android.os.Message;
import android.util.Log;

/**
 * This is called from download threads. It stores progress figures on DownloadUtil2 and forwards
 * them to the UI handler.
 */
class DownloadEventSender implements DownloadProgressListener {

	final DownloadUtil2 downloadUtil;

	DownloadEventSender(DownloadUtil2 downloadUtil) {
		this.downloadUtil= downloadUtil;
	}

	@Override
	public void onDownloadProgress(int downloadSize) {
		Log.e("DownloadUtil",
				"Download DownloadProgressListener onDownloadProgress IN size="
						+ downloadSize);
		// Percent is skipped while fileSize is 0, which is the case before onDownloadStart.
		if (downloadUtil.fileSize != 0) {
			downloadUtil.percent = (int) ((float) downloadSize
					/ (float) downloadUtil.fileSize * 100);
		}
		long currentTimeMillis = System.currentTimeMillis();
		// The first callback only records the baseline, because a speed needs a previous sample.
		if (downloadUtil.lastTimeMillis != 0 && downloadUtil.lastDownloadedSize != 0) {
			long timeSpaced = currentTimeMillis - downloadUtil.lastTimeMillis;
			long downloadSpaced = downloadSize - downloadUtil.lastDownloadedSize;

			// 两次回调在同一毫秒内时不计算速度
			if (timeSpaced > 0) {
				// The multiply by 1000 comes before the division. Example: 2500 bytes in 1000 ms
				// gives 2500, and 500 bytes in 1000 ms gives 500.
				downloadUtil.speedBytes = (int) (downloadSpaced * 1000 / timeSpaced);
				// The check on a positive speed keeps the remaining-time division from dividing by
				// zero; otherwise the old estimate is kept.
				if (downloadUtil.speedBytes > 0) {
					long remaining = downloadUtil.fileSize - downloadSize;
					downloadUtil.remainingSeconds = (int) remaining / downloadUtil.speedBytes;
				}
			}
		}
		downloadUtil.lastTimeMillis = currentTimeMillis;
		downloadUtil.lastDownloadedSize = downloadSize;
		Message msg = new Message();
		// The value 1 equals UI_MSG_DOWNLOAD_PROGRESS.
		msg.what = 1;
		msg.getData().putInt("downloadsize", downloadSize);
		downloadUtil.handler.sendMessage(msg);
	}

	@Override
	public void onDownloadStart(String strFileName, int nFileSize,
			int nDownloadSize) {
		Log.e("DownloadUtil", "Download onDownloadStart IN strFileName="
				+ strFileName + " nFileSize=" + nFileSize + " nDownloadSize"
				+ nDownloadSize);
		downloadUtil.fileName = strFileName;
		downloadUtil.fileSize = nFileSize;
		Message msg = new Message();
		// The value 0 equals UI_MSG_DOWNLOAD_IDLE. It carries the size so the handler can set the
		// bar maximum.
		msg.what = 0;
		msg.getData().putString("downloadfilename", strFileName);
		msg.getData().putInt("downloadfilesize", nFileSize);
		msg.getData().putInt("downloadsize", nDownloadSize);
		downloadUtil.handler.sendMessage(msg);
	}
}
