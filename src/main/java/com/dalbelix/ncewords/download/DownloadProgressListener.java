package com.dalbelix.ncewords.download;

/**
 * Sizes are byte counts. downloadedSize is already nonzero at start when a saved download resumes,
 * and later reports are cumulative.
 */
public interface DownloadProgressListener{
    /** 
     * 获取文件大小,进度
     * @param fileName 
     * @param totalSize 
     * @param downloadedSize 
     */
    void onDownloadStart(String fileName, int totalSize, int downloadedSize);

    /** 
     * 获取实时的下载进度 
     * @param downloadedSize 
     */
    void onDownloadProgress(int downloadedSize);
}
