/*
 * Default Handler for ZipExtractor that turns its messages into progress-dialog updates and
 * toasts. Code 1 carries an entry's name, its index and the entry count, code 2 marks completion,
 * and code 3 carries an error text. These codes must match those sent by ZipExtractor.unzipFile
 * and UnzipTask.
 */
package com.dalbelix.ncewords.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class ProgressHandler extends Handler{
    final ZipExtractor extractor;

    ProgressHandler(final ZipExtractor extractor){
        this.extractor = extractor;
    }

    @Override
    public void handleMessage(final Message msg){
        Log.e("ZipUtil", "handler handleMessage :" + msg);
        // Messages handled on an interrupted thread get only the base handling.
        if(!Thread.currentThread().isInterrupted()){
            switch(msg.what){
                case 1:
                    int count = msg.getData().getInt("count");
                    int index = msg.getData().getInt("index");
                    String name = msg.getData().getString("name");
                    Log.e("ZipUtil",
                            "handleMessage UI_MSG_UNZIP_PROGRESS name=" + name + " index:" + index
                                    + " count:" + count);
                    // The dialog maximum becomes the entry count, so index 3 of 8 entries fills
                    // three-eighths of the bar.
                    extractor.progressDialog.setMax(count);
                    extractor.progressDialog.setProgress(index);
                    extractor.progressDialog.setMessage(name);
                    break;
                case 2:
                    extractor.progressDialog.cancel();
                    Log.e("ZipUtil", "handleMessage UI_MSG_UNZIP_COMPLETE");
                    // After stop() no completion toast appears, though the dialog still closes.
                    if(!extractor.cancelled){
                        Toast.makeText(extractor.context, "解压完成", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    extractor.progressDialog.cancel();
                    String error = msg.getData().getString("error");
                    Log.e("ZipUtil", "handleMessage UI_MSG_UNZIP_ERROR error=" + error);
                    Toast.makeText(extractor.context, error, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
