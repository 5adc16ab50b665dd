package com.dalbelix.ncewords.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * The handler runs on the thread that created DownloadUtil2 and is the only place the progress
 * dialog is touched.
 */
class DownloadHandler extends Handler {
	final DownloadUtil2 downloadUtil;

	DownloadHandler(DownloadUtil2 du) {
		this.downloadUtil = du;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.e("DownloadUtil", "handler handleMessage :" + msg);

		Thread curThread = Thread.currentThread();
		// Messages that arrive while this thread is interrupted are dropped without effect.
		if (!curThread.isInterrupted()) {
			switch (msg.what) {
			case DownloadUtil2.UI_MSG_DOWNLOAD_IDLE: {
				Bundle bundle = msg.getData();
				int nDownloadSize = bundle.getInt("downloadsize");
				// The maximum comes from fileSize, which onDownloadStart sets before it sends this
				// message.
				downloadUtil.progressDialog.setMax(downloadUtil.fileSize);
				downloadUtil.progressDialog.setProgress(nDownloadSize);
			}
				break;

			case DownloadUtil2.UI_MSG_DOWNLOAD_PROGRESS: {
				Bundle bundle = msg.getData();
				int nDownloadSize = bundle.getInt("downloadsize");
				downloadUtil.progressDialog.setProgress(nDownloadSize);
				String strSpeedLable = "下载速度:" + downloadUtil.getSpeedKb()
						+ "KB/S";
				String strTimeLeft = "剩余时间:" + downloadUtil.getRemainingSeconds()
						+ "秒";
				downloadUtil.progressDialog.setMessage(strSpeedLable + "\n" + strTimeLeft);
			}
				break;

			case DownloadUtil2.UI_MSG_DOWNLOAD_COMPLETE: {
				Log.e("DownloadUtil", "handleMessage UI_MSG_DOWNLOAD_COMPLETE");
				downloadUtil.progressDialog.cancel();
				// The cancelled flag is what tells a completion from a cancellation: success
				// reports result 0 and cancellation reports result 2.
				if (!downloadUtil.cancelled) {
					Toast.makeText(downloadUtil.context, "下载完成", 2)
							.show();
					if (downloadUtil.callback != null) {
						// The path is a plain string join, so saveDir needs a trailing separator.
						downloadUtil.callback.onDownloadResult(0,
								"download success", downloadUtil.saveDir + downloadUtil.fileName);
					}
				} else {
					Toast.makeText(downloadUtil.context, "下载已取消", Toast.LENGTH_LONG)
							.show();
					if (downloadUtil.callback != null) {
						downloadUtil.callback.onDownloadResult(2,
								"download success", downloadUtil.saveDir + downloadUtil.fileName);
					}
				}

			}
				break;

			case DownloadUtil2.UI_MSG_DOWNLOAD_ERROR: {
				downloadUtil.progressDialog.cancel();
				Bundle bundle = msg.getData();
				String strError = bundle.getString("downloaderror");
				Log.e("DownloadUtil", "handleMessage UI_MSG_DOWNLOAD_ERROR error="
						+ strError);
				Toast.makeText(downloadUtil.context, strError, 1000).show();
				if (downloadUtil.callback != null) {
					// Result 1 means error. The file name may still be null if the failure came
					// before onDownloadStart.
					downloadUtil.callback.onDownloadResult(1,
							"download error", downloadUtil.saveDir + downloadUtil.fileName);
				}
			}
				break;

			}// switch

		}// !curThread.isInterrupted()
		super.handleMessage(msg);
	}
}
