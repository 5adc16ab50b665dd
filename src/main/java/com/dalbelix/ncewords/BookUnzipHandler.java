/*
 * Turns each extractor message into a call on its unzip task, so all view work runs on the looper
 * of the thread that created the handler rather than on the extraction thread. Progress messages
 * carry index, count and name in their data. Error messages carry an "error" string, which is also
 * shown as a long toast. Any other code is ignored.
 */
package com.dalbelix.ncewords;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Routes ZipExtractor messages to BookUnzipTask: 1 is progress, 2 is complete and 3 is error.
 */
class BookUnzipHandler extends Handler {
    final BookUnzipTask task;

    BookUnzipHandler(BookUnzipTask unziptask) {
        this.task = unziptask;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e("DownloadBookTask", "UnzipHandler handleMessage :" + msg);
        // While the current thread is flagged as interrupted, messages are dropped, but they still
        // reach the base handler below.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                default:
                    break;

                case 1:
                    int count = msg.getData().getInt("count");
                    int index = msg.getData().getInt("index");
                    String name = msg.getData().getString("name");
                    Log.e("DownloadBookTask", "UnzipHandler handleMessage UI_MSG_UNZIP_PROGRESS name=" + name + " index:" + index + " count:" + count);
                    task.updateUnzipProgress(index, count);
                    break;

                case 2:
                    task.onUnzipComplete();
                    Log.e("DownloadBookTask", "UnzipHandler handleMessage UI_MSG_UNZIP_COMPLETE");
                    break;

                case 3:
                    task.onUnzipError();
                    String error = msg.getData().getString("error");
                    Log.e("DownloadBookTask", "UnzipHandler handleMessage UI_MSG_UNZIP_ERROR error=" + error);
                    // The toast borrows the download task's context because the unzip task keeps
                    // no context of its own.
                    Toast.makeText(task.owner.context, error, Toast.LENGTH_LONG).show();
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
