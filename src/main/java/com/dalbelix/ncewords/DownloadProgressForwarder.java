/*
 * Takes the downloader's callbacks, updates figures on the download task, and posts a message to
 * the task's handler so the views change on the handler's thread. onDownloadStart records the file
 * name and total size and posts code 0. Each onDownloadProgress updates percent, speed, remaining
 * time and the last sample, then posts code 1 with the downloaded size.
 */
package com.dalbelix.ncewords;

import android.os.Message;
import android.util.Log;

import com.dalbelix.ncewords.download.DownloadProgressListener;

class DownloadProgressForwarder implements DownloadProgressListener {
    final BookDownloadTask task;

    DownloadProgressForwarder(BookDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onDownloadProgress(int downloadedSize) {
        Log.e("DownloadBookTask", "Download DownloadProgressListener onDownloadProgress IN size=" + downloadedSize);
        // A zero total skips the percent so nothing is divided by zero; otherwise 250 of 1000
        // bytes gives 25.
        if (this.task.totalSize != 0) {
            this.task.percent = ((int) ((float) downloadedSize / this.task.totalSize * 100.0F));
        }
        long l = System.currentTimeMillis();
        // the elapsed time must be positive, otherwise the speed cannot be computed
        if ((this.task.lastUpdateTime != 0L) && (this.task.lastDownloadSize != 0L) && (l > this.task.lastUpdateTime)) {
            // Bytes per second. For example, 50000 bytes in 100 ms gives 500000.
            this.task.downloadSpeed = ((int) (1000 * (downloadedSize - this.task.lastDownloadSize) / (l - this.task.lastUpdateTime)));
            if (this.task.downloadSpeed > 0) {
                // Integer division: 1000000 bytes left at 500000 per second gives 2 seconds.
                this.task.remainingSeconds = ((this.task.totalSize - downloadedSize) / this.task.downloadSpeed);
            }
        }
        // The time and size always become the next sample, so speed can only be computed from the
        // second call on, and only when the previous size was nonzero.
        this.task.lastUpdateTime = l;
        this.task.lastDownloadSize = downloadedSize;
        Message msg = new Message();
        msg.what = 1;
        msg.getData().putInt("downloadsize", downloadedSize);
        this.task.handler.sendMessage(msg);
    }

    @Override
    public void onDownloadStart(String fileName, int totalSize, int downloadedSize) {
        Log.e("DownloadBookTask", "Download onDownloadStart IN strFileName=" + fileName + " nFileSize=" + totalSize + " nDownloadSize" + downloadedSize);
        this.task.remoteFileName = fileName;
        this.task.totalSize = totalSize;
        Message msg = new Message();
        msg.what = 0;
        msg.getData().putString("downloadfilename", fileName);
        msg.getData().putInt("downloadfilesize", totalSize);
        msg.getData().putInt("downloadsize", downloadedSize);
        this.task.handler.sendMessage(msg);
    }
}
