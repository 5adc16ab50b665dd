/*
 * Applies the messages posted by DownloadProgressForwarder to the download task on this handler's
 * looper thread. Code 0 stores the total size and shows the starting size, code 1 updates
 * progress, and code 2 completes. Code 3 shows the error text in a toast and then calls the error
 * callback. While the current thread is interrupted, messages are skipped, but they always reach
 * the base handler.
 */
package com.dalbelix.ncewords;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class DownloadHandler extends Handler {
    final BookDownloadTask task;

    DownloadHandler(BookDownloadTask downloadtask) {
        this.task = downloadtask;
    }

    @Override
    public void handleMessage(Message message) {
        Log.e("DownloadBookTask", "handler handleMessage :" + message);
        if (!Thread.currentThread().isInterrupted()) {
            switch (message.what) {
                default:
                    break;
                case 0:

                    Log.e("DownloadBookTask", "mDownloadHandler handleMessage UI_MSG_DOWNLOAD_START");
                    // The total is stored before updateProgress runs, so that call already sees
                    // the new size.
                    task.totalSize = message.getData().getInt("downloadfilesize");
                    task.updateProgress(message.getData().getInt("downloadsize"));
                    break;

                case 1:

                    int i = message.getData().getInt("downloadsize");
                    Log.e("DownloadBookTask", "mDownloadHandler handleMessage UI_MSG_DOWNLOAD_PROGRESS size=" + i);
                    task.updateProgress(i);
                    break;

                case 2:

                    Log.e("zfj3", "mDownloadHandler handleMessage UI_MSG_DOWNLOAD_COMPLETE");
                    task.onDownloadComplete();
                    break;

                case 3:

                    String s = message.getData().getString("downloaderror");
                    Log.e("DownloadBookTask", "mDownloadHandler handleMessage UI_MSG_DOWNLOAD_ERROR error=" + s);
                    Toast.makeText(task.context, s, 2).show();
                    task.onDownloadError();
                    break;
            }
        }
        super.handleMessage(message);
    }
}
