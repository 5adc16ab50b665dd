/*
 * Runs ZipExtractor.unzipFile on a background thread and turns any exception it throws into a
 * code-3 message with a fixed error text, which ProgressHandler shows as a toast. On success,
 * unzipFile itself sends the completion message.
 */
package com.dalbelix.ncewords.download;

import android.os.Message;
import android.util.Log;

class UnzipTask implements Runnable{
    final ZipExtractor extractor;
    final String zipPath;
    final String outPath;

    UnzipTask(final ZipExtractor extractor, final String zipPath, final String outPath){
        this.extractor = extractor;
        this.zipPath = zipPath;
        this.outPath = outPath;
    }

    @Override
    public void run(){
        Log.e("ZipUtil", "Unzip Thread run IN");
        try{
            extractor.unzipFile(zipPath, outPath);
        }catch(Exception e){
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            msg.getData().putString("error", "解压失败");
            extractor.handler.sendMessage(msg);
        }
    }
}
