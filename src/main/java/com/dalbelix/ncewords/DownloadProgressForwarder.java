package com.dalbelix.ncewords;

import android.os.Message;
import android.util.Log;

import com.dalbelix.ncewords.download.DownloadProgressListener;

/**
 * Receives download callbacks, updates the owning task's size, percent, speed and remaining-time
 * fields, and posts each event to the task's handler.
 */
class DownloadProgressForwarder implements DownloadProgressListener {
    final BookDownloadTask task;

    DownloadProgressForwarder(BookDownloadTask paramBookDownloadTask) {
        this.task = paramBookDownloadTask;
    }

    @Override
    public void onDownloadProgress(int paramInt) {
        Log.e("DownloadBookTask", "Download DownloadProgressListener onDownloadProgress IN size=" + paramInt);
        // A zero total size would divide by zero, so percent is left unchanged until
        // onDownloadStart has set it.
        if (this.task.totalSize != 0) {
            this.task.percent = ((int) ((float) paramInt / this.task.totalSize * 100.0F));
        }
        long l = System.currentTimeMillis();
        // the elapsed time must be positive, otherwise the speed cannot be computed
        if ((this.task.lastUpdateTime != 0L) && (this.task.lastDownloadSize != 0L) && (l > this.task.lastUpdateTime)) {
            // Bytes per second. For example, 50000 bytes in 100 ms gives 500000.
            this.task.downloadSpeed = ((int) (1000 * (paramInt - this.task.lastDownloadSize) / (l - this.task.lastUpdateTime)));
            // Skipping a zero speed avoids dividing by zero when the remaining time is computed.
            if (this.task.downloadSpeed > 0) {
                this.task.remainingSeconds = ((int) (this.task.totalSize - paramInt) / this.task.downloadSpeed);
            }
        }
        this.task.lastUpdateTime = l;
        this.task.lastDownloadSize = paramInt;
        // What 1 is the progress message that DownloadHandler reads under the "downloadsize" key.
        Message localMessage = new Message();
        localMessage.what = 1;
        localMessage.getData().putInt("downloadsize", paramInt);
        this.task.handler.sendMessage(localMessage);
    }

    @Override
    public void onDownloadStart(String paramString, int paramInt1, int paramInt2) {
        Log.e("DownloadBookTask", "Download onDownloadStart IN strFileName=" + paramString + " nFileSize=" + paramInt1 + " nDownloadSize" + paramInt2);
        this.task.remoteFileName = paramString;
        this.task.totalSize = paramInt1;
        Message localMessage = new Message();
        // What 0 is the start message. The keys must match the ones DownloadHandler reads.
        localMessage.what = 0;
        localMessage.getData().putString("downloadfilename", paramString);
        localMessage.getData().putInt("downloadfilesize", paramInt1);
        localMessage.getData().putInt("downloadsize", paramInt2);
        this.task.handler.sendMessage(localMessage);
    }
}
