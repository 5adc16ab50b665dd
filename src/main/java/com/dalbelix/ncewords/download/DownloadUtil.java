/*
 * Downloads one URL in parallel byte ranges into a single file and can resume from positions saved
 * through DownloadInfoDao. connect must come first: its HEAD request sets the total size, target
 * file, DAO and block size, and loads any saved positions. download then starts one DownloadThread
 * per unfinished block, polls the threads every second, restarts failed ones and reports progress
 * to the listener. blockProgress, keyed by 1-based thread number, holds each block's next absolute
 * byte offset and is what gets saved, restored and deleted.
 */
package com.dalbelix.ncewords.download;

import android.content.Context;

import com.dalbelix.ncewords.dao.DownloadInfoDao;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadUtil{
    /**
     * Bytes per block, the total divided by the thread count and rounded up. For example, 1000
     * bytes over 3 threads gives 334, so the blocks start at 0, 334 and 668.
     */
    private int blockSize;
    /**
     * A ConcurrentHashMap, so positions can be updated from several threads without the object
     * lock.
     */
    private Map blockProgress = new ConcurrentHashMap();
    private DownloadInfoDao dao;
    /**
     * Grows through appendDownloadedSize and, on resume, by the bytes already saved for each
     * block.
     */
    private int downloadedBytes = 0;
    private Context context;
    private DownloadProgressListener listener;
    private File saveDir;
    /**
     * Volatile because stopDownload may run on a different thread from the polling loop that reads
     * it.
     */
    private volatile boolean stopped = false;
    private File targetFile;
    private DownloadThread[] threads;
    private int totalBytes = 0;
    private int threadCount;
    private String url ;
    private URL parsedUrl ;

    public DownloadUtil(Context context, String url, File saveDir, int threadCount,
            DownloadProgressListener listener){
        this.context = context;
        this.listener = listener;
        this.saveDir = saveDir;
        this.url = url;
        this.threadCount = threadCount;
        // On a malformed URL the exception is printed, parsedUrl stays null and the save folder is
        // not created.
        try{
            this.parsedUrl = new URL(this.url);
            if(!this.saveDir.exists()){
                this.saveDir.mkdirs();
            }
        }catch(MalformedURLException e){
            e.printStackTrace();
        }
        // A thread count of 0 makes the block-size division in connect throw, which surfaces as an
        // initialisation IOException.
        this.threads = new DownloadThread[this.threadCount];
        log("DownloadService () end");
    }

    /**
     * Discards its message, so every log call in this class has no effect.
     */
    private static void log(String msg){
    }

    public static Map getHeaders(HttpURLConnection httpURLConnection){
        LinkedHashMap headers = new LinkedHashMap();
        // Walks header indexes until getHeaderField returns null. The status line comes back with
        // a null key, and a repeated key keeps only its last value.
        for(int i = 0;; i++){
            String str = httpURLConnection.getHeaderField(i);
            if(str == null){
                break;
            }
            headers.put(httpURLConnection.getHeaderFieldKey(i), str);
        }
        return headers;
    }

    public static void logHeaders(HttpURLConnection httpURLConnection){
        for(Map.Entry entry : (Set<Map.Entry>) getHeaders(httpURLConnection).entrySet()){
            log((entry.getKey() != null ? entry.getKey() + ":" : "")
                    + entry.getValue());
        }
    }

    public int getFileSize(){
        return totalBytes;
    }

    public String getFileName(HttpURLConnection conn){
        // Takes the text after the last slash, so .../words/a.apk gives a.apk. A URL ending in a
        // slash gives an empty name and falls through to the header search.
        String filename = this.parsedUrl.toString().substring(
                this.parsedUrl.toString().lastIndexOf('/') + 1);
        if((filename == null) || "".equals(filename.trim())){//如果获取不到文件名称 
            for(int i = 0;; i++){
                String headerValue = conn.getHeaderField(i);
                if(headerValue == null){
                    break;
                }
                if("content-disposition".equalsIgnoreCase(conn.getHeaderFieldKey(i))){
                    Matcher m = Pattern.compile(".*filename=\"?([^\";]*)", Pattern.CASE_INSENSITIVE).matcher(headerValue);
                    if(m.find()){
                        return m.group(1);
                    }
                }
            }
            // A random name is used when neither the URL nor a Content-Disposition header supplies
            // one.
            filename = UUID.randomUUID() + ".tmp";//默认取一个文件名 
        }
        return filename;
    }

    /**
     * Synchronized because several download threads may add to the shared total at once.
     */
    protected synchronized void appendDownloadedSize(final int downloaded){
        downloadedBytes += downloaded;
    }

    protected void updateThreadPosition(int thread, int position){
        blockProgress.put(Integer.valueOf(thread), Integer.valueOf(position));
    }

    protected synchronized void saveProgress(){
        dao.updateThreadPositions(url, blockProgress);
    }

    public boolean connect() throws IOException{
        HttpURLConnection httpConnection = (HttpURLConnection) this.parsedUrl.openConnection();
        try{
            httpConnection.setConnectTimeout(4 * 1000);
            // Redirects are not followed, so a 3xx answer ends in the server-error IOException
            // below.
            httpConnection.setInstanceFollowRedirects(false);
            httpConnection.setRequestMethod("HEAD");
            httpConnection
                    .setRequestProperty(
                            "Accept",
                            "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            httpConnection.setRequestProperty("Accept-Language", "zh-CN");
            httpConnection.setRequestProperty("Referer", this.url);
            httpConnection.setRequestProperty("Charset", "UTF-8");
            httpConnection
                    .setRequestProperty(
                            "User-Agent",
                            "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            httpConnection.setRequestProperty("Connection", "Keep-Alive");
            httpConnection.connect();

            log("Init httpConnection.connect end");
            logHeaders(httpConnection);
            if(httpConnection.getResponseCode() == 200){
                this.totalBytes = httpConnection.getContentLength();
                // getContentLength returns -1 when the length is unknown, so such a response
                // cannot be downloaded.
                if(this.totalBytes <= 0){
                    throw new IOException("不能得到下载文件大小");
                }
                String filename = getFileName(httpConnection);
                this.targetFile = new File(this.saveDir, filename);
                this.dao = new DownloadInfoDao(context);
                /********************** 开始处理断点续传 ***********************/
                Map currentBlockProgress = this.dao.getThreadPositions(this.url);
                if(currentBlockProgress.size() > 0){
                    blockProgress.putAll(currentBlockProgress);
                }
                this.blockSize = ((this.totalBytes % this.threads.length) == 0 ? this.totalBytes
                        / this.threads.length
                        : this.totalBytes / this.threads.length + 1);
                // Saved positions are used only when there is exactly one per thread. With blocks
                // of 334 and saved positions 100, 400 and 1000, downloadedBytes gains 100 + 66 +
                // 332 = 498.
                if(blockProgress.size() == threads.length){
                    for(int i = 0; i < threads.length; i++){
                        downloadedBytes += ((Integer) blockProgress.get(Integer.valueOf(i + 1)))
                                .intValue()
                                - (blockSize * i);
                    }
                }
                if(listener != null){
                    listener.onDownloadStart(filename, totalBytes, downloadedBytes);
                }

            }else{
                throw new IOException("服务器返回错误 :" + httpConnection.getResponseCode());
            }
        }catch(MalformedURLException e){
            log(e.toString());
            throw new IOException("下载地址错误");
        }catch(Exception e){
            log(e.toString());
            throw new IOException("下载初始化失败:" + e.getLocalizedMessage());
        }finally{
            // The HEAD connection is closed whether or not setup succeeds.
            httpConnection.disconnect();
        }
        return true;
    }

    public void stopDownload(){
        // Threads for finished blocks are null and are skipped.
        for(int i = 0; i < this.threads.length; i++){
            if(threads[i] != null){
                threads[i].cancel();
            }
        }
        this.stopped = true;
    }

    public int download() throws IOException{
        try{
            // Without one saved position per thread, every block restarts at its own start. For
            // example, 3 threads with 334-byte blocks give {1:0, 2:334, 3:668}.
            if(blockProgress.size() != threads.length){
                blockProgress.clear();
                for(int i = 0; i < this.threads.length; i++){
                    blockProgress.put(Integer.valueOf(i + 1), Integer.valueOf(blockSize * i));
                }
            }
            for(int i = 0; i < this.threads.length; i++){
                int downLength = ((Integer) blockProgress.get(Integer.valueOf(i + 1))).intValue()
                        - (blockSize * i);

                // A block needs a thread only while it is short of blockSize and its position lies
                // before the file end. In a 1000-byte file, the last block starting at 668 is done
                // at 1000, even though 668 + 334 is 1002.
                if((downLength < blockSize)
                        && (((Integer) blockProgress.get(Integer.valueOf(i + 1))).intValue() < this.totalBytes)){
                    // Each thread gets its own RandomAccessFile on the same target, so their seeks
                    // do not interfere.
                    RandomAccessFile randOut = new RandomAccessFile(this.targetFile, "rw");
                    try{
                        if(this.totalBytes > 0){
                            // Pre-sizing the file lets every thread write at its offset before the
                            // earlier bytes exist.
                            randOut.setLength(this.totalBytes);
                        }
                        randOut.seek(((Integer) blockProgress.get(Integer.valueOf(i + 1))).intValue());
                    }catch(IOException e){
                        // Closes this thread's file before rethrowing, so a failed seek does not
                        // leave the handle open.
                        randOut.close();
                        throw e;
                    }
                    this.threads[i] = new DownloadThread(this, this.parsedUrl,
                        randOut,
                        this.blockSize,
                        (Integer) blockProgress.get(Integer.valueOf(i + 1)),
                        i + 1);
                    this.threads[i].start();
                }else{
                    this.threads[i] = null;
                }
            }
            // Hands the starting positions to the DAO under this URL.
            dao.insertThreadPositions(this.url, blockProgress);
            boolean isFinished = false;
            while(!isFinished && (!stopped)){
                Thread.sleep(1000);
                isFinished = true;
                for(int i = 0; i < this.threads.length; i++){
                    if((this.threads[i] != null) && (!this.threads[i].isFinished())){
                        isFinished = false;
                        // a thread that failed restarts from its last saved position
                        if(this.threads[i].getDownloadedSize() == -1){
                            // one that failed before getting past its start (server unreachable)
                            // fails the download, so the caller reports the error
                            if(((Integer) blockProgress.get(Integer.valueOf(i + 1))).intValue()
                                    == this.threads[i].getStartPos()){
                                stopDownload();
                                throw new IOException("线程" + (i + 1) + "下载失败");
                            }
                            // The file is already sized, so a restarted thread only needs a seek
                            // to its saved position.
                            RandomAccessFile randOut = new RandomAccessFile(this.targetFile, "rw");
                            randOut.seek(((Integer) blockProgress.get(Integer.valueOf(i + 1)))
                                    .intValue());
                            this.threads[i] = new DownloadThread(this, this.parsedUrl,
                                randOut,
                                this.blockSize,
                                (Integer) blockProgress.get(Integer.valueOf(i + 1)),
                                i + 1);
                            this.threads[i].start();
                        }
                    }
                }
                if(listener != null){
                    listener.onDownloadProgress(downloadedBytes);
                }
            }
            // A completed run deletes the saved positions, while a stopped run saves them for
            // resuming.
            if(isFinished && !stopped){
                dao.deleteThreadPositions(this.url);
            }else{
                saveProgress();
            }
        }catch(Exception e){
            // On any failure, including the thread failure thrown above or an interrupted sleep,
            // positions are saved before the wrapped IOException is thrown.
            saveProgress();
            log(e.toString());
            throw new IOException("下载失败:" + e.toString());
        }
        return downloadedBytes;
    }

}
