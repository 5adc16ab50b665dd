/*
 * Handles the progress dialog's cancel button: it cancels the dialog, then asks the shared
 * FileDownloadManager to stop the download.
 */
package com.dalbelix.ncewords.download;

import android.content.DialogInterface;

class CancelClickListener implements
		android.content.DialogInterface.OnClickListener {
	final FileDownloadManager downloadManager;

	CancelClickListener(FileDownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		downloadManager.cancel();
	}
}
