/*
 * Receives a download result and, only for status 0, asks the main activity to show its update
 * dialog with the downloaded file's full path; other statuses do nothing.
 */
package com.dalbelix.ncewords;

import com.dalbelix.ncewords.download.DownloadCallback;

class UpdateDownloadListener implements DownloadCallback {
    final MainActivity activity;

    UpdateDownloadListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }

    @Override
    public void onDownloadResult(int status, String version, String strFileFullPath) {
        if (status == 0) {
            activity.showUpdateDialog(strFileFullPath);
        }
    }
}
