/*
 * Extracts a zip archive into an output folder on a background thread and reports each entry
 * through Handler messages: 1 for progress, 2 for completion and 3, sent by UnzipTask, for errors.
 * When no handler is given, a ProgressHandler and a ProgressDialog show the progress; a
 * caller-supplied handler gets the messages and no dialog is shown. unzip starts an UnzipTask,
 * which calls unzipFile. stop() sets a volatile flag that unzipFile checks before each entry.
 */
package com.dalbelix.ncewords.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipExtractor{
    /**
     * Volatile because stop() runs on a different thread from the extraction loop that reads it.
     */
    volatile boolean cancelled = false;
    /**
     * Whole-number share of the entries started so far, from 0 to 100.
     */
    private int percent = 0;
    Context context;
    Handler handler;
    ProgressDialog progressDialog;
    boolean useDefaultHandler = true;

    public ZipExtractor(final Context context, final Handler handler){
        this.context = context;
        if(handler != null){
            this.useDefaultHandler = false;
            this.handler = handler;
        }else{
            this.useDefaultHandler = true;
            // ProgressHandler is created with the constructing thread's Looper, so this
            // constructor must run on a thread that has one, such as the UI thread.
            this.handler = new ProgressHandler(this);
        }
    }

    private void deleteFile(String path){
        try{
            new File(path).delete();
        }catch(Exception e){
            Log.e("ZipUtil", "deleteZipFile" + e);
            e.printStackTrace();
        }
    }

    private void showProgressDialog(){
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setTitle("正在解压");
        this.progressDialog.setMessage("");
        this.progressDialog.setMax(100);
        this.progressDialog.setProgress(0);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setButton("取消", new UnzipCancelClickListener(this));
        this.progressDialog.show();
    }

    private void startUnzipThread(final String zipPath, final String outPath){
        new Thread(new UnzipTask(this, zipPath, outPath)).start();
    }

    public void stop(){
        cancelled = true;
    }

    public void unzip(final String zipPath, final String outPath){
        // Without a context nothing is extracted and only a log line is written.
        if(context == null){
            Log.e("ZipUtil", "UnZipFile error:mContext==null");
        }else{
            if(this.useDefaultHandler){
                showProgressDialog();
            }
            startUnzipThread(zipPath, outPath);
        }
    }

    public int getPercent(){
        return percent;
    }

    public void unzipFile(String zipPath, String outPath) throws IOException{
        Log.v("ZipUtil", "UnZipFile IN strZipFile=" + zipPath + " strOutPath=" + outPath);
        // The archive is opened twice: the stream supplies the entries in order, while ZipFile is
        // used only for the entry count.
        ZipInputStream zipinputStream = new ZipInputStream(new FileInputStream(zipPath));
        ZipFile zipFile = new ZipFile(zipPath);
        try{
            int entryCount = zipFile.size();
            // every entry must land inside the output folder
            String outDir = new File(outPath).getCanonicalPath() + File.separator;
            int entryIndex = 1;
            ZipEntry zipEntry;
            while((!cancelled) && (zipEntry = zipinputStream.getNextEntry()) != null){
                String strEntry = zipEntry.getName();

                Message msg = new Message();
                msg.what = 1;
                msg.getData().putString("name", strEntry);
                msg.getData().putInt("count", entryCount);
                msg.getData().putInt("index", entryIndex);
                handler.sendMessage(msg);
                if(entryCount > 0){
                    // Entry 3 of 8 gives 37.5, which is stored as 37; the value counts entries
                    // started, not bytes written.
                    float fPercent = ((float) entryIndex / (float) entryCount) * 100;
                    Log.e("zfj3", "percent fload=" + fPercent);
                    percent = (int) fPercent;
                }
                Log.e("zfj3", "nEntryCount=" + entryCount + " nEntryIndex=" + entryIndex
                        + " mUnzipPercent=" + percent);
                entryIndex++;

                // The separator added on both sides stops a sibling folder such as out2 from
                // matching out. An entry named ../x resolves outside the folder and throws, and
                // UnzipTask then reports the error.
                if(!(new File(outPath, strEntry).getCanonicalPath() + File.separator).startsWith(outDir)){
                    throw new IOException("zip entry outside the output folder: " + strEntry);
                }
                if(zipEntry.isDirectory()){
                    // Drops the trailing slash from the directory entry name.
                    strEntry = strEntry.substring(0, strEntry.length() - 1);
                    File f = new File(outPath + File.separator + strEntry);
                    f.mkdirs();
                }else{
                    File outFile = new File(outPath + File.separator + strEntry);
                    // archives may list nested files without entries for their folders
                    outFile.getParentFile().mkdirs();
                    outFile.createNewFile();
                    FileOutputStream os = new FileOutputStream(outFile);
                    try{
                        byte[] buff = new byte[1024];

                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive.
                        for(int len = -1; (len = zipinputStream.read(buff)) != -1;){
                            os.write(buff, 0, len);
                            os.flush();
                        }
                    }finally{
                        os.close();
                    }
                }
            }
        }finally{
            zipinputStream.close();
            zipFile.close();
        }

        // Also reached after stop(), so a stopped extraction still sends completion and deletes
        // the archive; an exception skips both.
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
        deleteFile(zipPath);
    }
}
