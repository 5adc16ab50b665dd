/*
 * Receives the final download outcome; DownloadHandler passes 0 for success, 1 for error, 2 when
 * cancelled.
 */
package com.dalbelix.ncewords.download;

public abstract interface DownloadCallback {

	public abstract void onDownloadResult(int result, String strError,
			String strSavePath);
}
