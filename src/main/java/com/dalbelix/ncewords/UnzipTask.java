/*
 * Extracts the downloaded audio zip for the row of its owning AudioZipDownloadTask, reusing that
 * task's row index, views, adapter and save folder. onPreExecute marks the row as unzipping. The
 * background step gives a ZipExtractor the UnzipHandler, and the messages that handler receives
 * drive updateProgress, onUnzipComplete and onUnzipError. stopUnzip can be called from the UI
 * while the background step runs, so the extractor and the cancel flag are shared across threads
 * as volatile fields.
 */
package com.dalbelix.ncewords;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import com.dalbelix.ncewords.download.ZipExtractor;

public class UnzipTask extends AsyncTask {
	final AudioZipDownloadTask task;
	// 定义一个Handler,用于处理下载线程与UI间通讯
	UnzipHandler handler = new UnzipHandler(this);
	volatile ZipExtractor theUnzip = null;
	boolean isUnzipError = false;
	volatile boolean isCancelUnzip = false;
	
	public UnzipTask(AudioZipDownloadTask task)
	{
		super();
		this.task = task;
	}
	
	// 更新UI
	void updateProgress(int nProgress,int nProgressMax)
	{
		// Here the bar's maximum is the count passed in, not the byte size used during the
		// download, and the text percent comes from the extractor.
		ProgressBar progressBar = task.getItemProgressBar();
		if (progressBar!= null) {
		      progressBar.setMax(nProgressMax);
		      progressBar.setProgress(nProgress);
		}
		
		ListView itemsList = (ListView)task.listView;
		BookItem bookItem = (BookItem) itemsList.getItemAtPosition(task.position);
		bookItem.unzipProgress = nProgress;	
		bookItem.statusText = "解压:"+Integer.toString(theUnzip.getPercent())+"%";
		
		TextView progressText = task.getItemTextView();
		if(progressText!=null)
			progressText.setText(bookItem.statusText);
	}
	
	// 解压完毕
	final void onUnzipComplete()
	{
		Log.e("download","doUnzipComplete  IN");
		ProgressBar progressBar = task.getItemProgressBar();
		if (progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
		}
		
		TextView progressText = task.getItemTextView();
		if(progressText!=null)
			progressText.setVisibility(View.GONE);
			
		ListView itemsList = (ListView)task.listView;
		BookItem bookItem = (BookItem) itemsList.getItemAtPosition(task.position);
		bookItem.unzipping = false;
		if(isUnzipError || isCancelUnzip)
		{
			bookItem.bookInfo.audioUnzipped = false;
		}
		else
		{
			bookItem.bookInfo.audioUnzipped = true;
		}
		bookItem.statusText = "";
		task.adapter.notifyDataSetChanged();
		task.adapter.updateBookFlags(bookItem.bookInfo);
		// A .nomedia file tells the Android media scanner to skip the folder; createNewFile simply
		// returns false if the file already exists.
		try {
			File nomediaFile = new File(task.savePath,".nomedia");
			nomediaFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
    // 解压出错
	final void onUnzipError()
	{
		Log.e("download","doUnzipError  IN");
		// Setting the error flag makes any later onUnzipComplete record the book as not unzipped.
		isUnzipError = true;
		ProgressBar progressBar = task.getItemProgressBar();
		if (progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
		}
		
		ListView itemsList = (ListView)task.listView;
		BookItem bookItem = (BookItem) itemsList.getItemAtPosition(task.position);
		bookItem.unzipping = false;
		bookItem.downloadTask = null;
		bookItem.bookInfo.audioUnzipped = false;
		task.adapter.notifyDataSetChanged();
	}
    
	// 后台线程中执行
	protected String unzipInBackground(String... params)
	{
		Log.e("download","zip doInBackground IN ");
        try {
			// Exceptions are only printed here, so the row changes only through handler messages.
			theUnzip = new ZipExtractor(task.context, handler);
			// A stop that came before the extractor existed stops it before it starts.
			if(isCancelUnzip) theUnzip.stop();
			// The zip path is the save folder plus the file name reported to onDownloadStart.
			theUnzip.unzip(task.savePath+task.remoteFileName, task.savePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public void stopUnzip() {
		Log.e("download","zip stopUnZip IN ");
        // Before the extractor exists the flag alone is set; the background thread then stops it.
        isCancelUnzip = true;
        if(theUnzip != null)
        {
        	theUnzip.stop();
        }
	}	

	// 后台任务完成后调用
	protected void handleResult(String result) {
		Log.e("download","zip onPostExecute result="+result);
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return unzipInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		this.handleResult((String) result);
	}
	
	@Override
	protected void onPreExecute() {
		Log.e("download","zip onPreExecute IN ");
		// Runs on the main thread before the background step; it resets unzipProgress to 0 and
		// shows a preparing label.
		ProgressBar progressBar = task.getItemProgressBar();
		if (progressBar != null)
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		
		ListView itemsList = (ListView)task.listView;
		BookItem bookItem = (BookItem) itemsList.getItemAtPosition(task.position);
		bookItem.unzipping = true;
		bookItem.unzipProgress = 0;
		
		TextView progressText = task.getItemTextView();
		if(progressText!=null)
		{
			progressText.setText("准备解压");
		}
        		
		task.adapter.notifyDataSetChanged();
	}
}
