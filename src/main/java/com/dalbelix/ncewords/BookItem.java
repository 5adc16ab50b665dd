/*
 * Holds one book row's state: its stored record, plus the download and unzip flags, progress
 * values and status text that the list adapter draws.
 */
package com.dalbelix.ncewords;

import com.dalbelix.ncewords.dao.BookInfo;

class BookItem {
    public BookInfo bookInfo;
    public AudioZipDownloadTask downloadTask;
    public int downloadProgress;
    public boolean downloading;
    public String statusText;
    public int unzipProgress;
    public boolean unzipping;

    {
        downloading = false;
        downloadProgress = 0;
        unzipping = false;
        unzipProgress = 0;
    }
}
