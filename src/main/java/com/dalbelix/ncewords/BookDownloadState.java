/*
 * Mutable per-book record that the list adapter reads in getView to choose which download, unzip
 * or finished widgets a row shows and which progress value to draw.
 */
package com.dalbelix.ncewords;

import com.dalbelix.ncewords.dao.BookInfo;

class BookDownloadState{
	public BookInfo info;
	public boolean downloading = false;
	public BookDownloadTask downloadTask;
	public boolean unzipping = false;
	public int unzipProgress = 0;
	public int downloadProgress = 0;
	public String statusText;
	public boolean ready = false;
	public boolean updateNeeded = false;
}
