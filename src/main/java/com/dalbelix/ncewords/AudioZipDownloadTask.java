/*
 * Downloads one book's audio zip for a row of the local book list, then starts an UnzipTask on it.
 * onPreExecute runs on the main thread, reads the row's audio URL and sets the save folder. The
 * background step runs DownloadUtil with AudioDownloadListener as its listener; the listener posts
 * messages to AudioDownloadHandler, which calls updateProgress, onDownloadComplete or
 * onDownloadError. The row object, its progress bar and status text, and a notification keyed by
 * the book id are kept in step throughout. stopDownload cancels whichever phase the row is in, the
 * download or the unzip.
 */
package com.dalbelix.ncewords;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import com.dalbelix.ncewords.download.DownloadProgressListener;
import com.dalbelix.ncewords.download.DownloadUtil;
import com.dalbelix.ncewords.download.PointsUtil;

class AudioZipDownloadTask extends AsyncTask {
	/**
	 * Index of the book row in listView; every row lookup below passes it to getItemAtPosition.
	 */
	int position = -1;
	ViewGroup listView;
	Context context;
	LocalBooksAdapter adapter;
	String savePath;
	DownloadUtil downloader = null;
	
	boolean isCancelDownload = false;
	boolean isDownloadError = false;
	String downloadUrl = null;
	
	/**
	 * Set by onDownloadStart and appended to savePath to locate the zip that UnzipTask extracts.
	 */
	String remoteFileName = null;
	/**
	 * Written by AudioDownloadListener and read by updateProgress to build the status text; the
	 * speed is in bytes per second.
	 */
	int nPercent;
	int nFileSize = 0;
	long nLastUpdateUITime = 0;
	long nLastDownloadSize = 0;
	int nSpeed;
	int nLeftSeconds;
	
	/**
	 * Created once per task in the constructor; an AsyncTask can execute only once, so each
	 * download gets exactly one unzip.
	 */
	UnzipTask unzipTask;
	

	 // 定义一个Handler,用于处理下载线程与UI间通讯
    private DownloadProgressListener downloadListener = new AudioDownloadListener(this);
	Handler handler = new AudioDownloadHandler(this);
	
	
	AudioZipDownloadTask(Context ctx,int pos,ViewGroup list,LocalBooksAdapter ad)
	{
		context = ctx;
		position = pos;
		listView = list;
		adapter = ad;
		unzipTask = new UnzipTask(this);
	}
	
	/**
	 * Always flagged as ongoing; at 100 percent it auto-cancels, and below that the user cannot
	 * clear it. A custom layout shows the title, the percent text and a bar scaled 0 to 100.
	 */
	private Notification buildNotification(String strTitle,int nPercent)
	{
		Notification notification = new Notification (android.R.drawable.stat_sys_download, "晨星学堂下载", System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		if(nPercent == 100)
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		else
			notification.flags |= Notification.FLAG_NO_CLEAR;
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.item_notification_download);
		contentView.setTextViewText(R.id.voice_detail_title, strTitle);
		contentView.setTextViewText(R.id.textNotifyProgress,Integer.toString(nPercent)+"%");
		contentView.setProgressBar(R.id.progressNotify, 100, nPercent, false);
		
        notification.contentView = contentView;
		
        Intent notificationIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		return notification;
	}
	
    // 更新UI
	void updateProgress(int nProgress)
	{
		// The bar's maximum is the file size in bytes, so progress is passed as raw bytes, not a
		// percent. When the row is off screen the bar is null and only the data item is updated.
		ProgressBar progressBar = getItemProgressBar();
		if (progressBar!= null) {
		      progressBar.setMax(nFileSize);
		      progressBar.setProgress(nProgress);
		}
		
		ListView itemsList = (ListView)listView;
		BookItem bookItem = (BookItem) itemsList.getItemAtPosition(position);
		bookItem.downloadProgress = nProgress;
		// Dividing the speed by 1000 shows it in kB/s, so 25600 B/s appears as 25.
		bookItem.statusText = "正在下载:"+nPercent+"%" + "   下载速率:"+Integer.toString(nSpeed / 1000)+"kBps    剩余时间:"+nLeftSeconds+"s";
		// Reusing the book id as the notification id makes each update replace the previous
		// notification instead of adding a new one.
		showNotification(bookItem.bookInfo.id,"晨星学堂下载:"+bookItem.bookInfo.bookName+"语音包",nPercent);
		
		TextView progressText = this.getItemTextView();
		if(progressText!=null)
			progressText.setText(bookItem.statusText);
	}
	

	
	private void showNotification(int nNotifyID,String strItemTitle,int nPercent)
	{
		Log.e("DownloadAudioZipTask","showNofity IN strItemTitle="+strItemTitle+ " nPercent=" + nPercent);
		NotificationManager nm=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification nf = buildNotification(strItemTitle,nPercent);		
		nm.notify(nNotifyID,nf);
	}
    
    // 下载完毕
	final void onDownloadComplete()
	{
		// Runs after every download, including failed and cancelled ones, because
		// downloadInBackground always posts message 2; the error and cancel flags decide the
		// outcome.
		Log.e("DownloadAudioZipTask3","doDownloadComplete  IN");
		ProgressBar progressBar = getItemProgressBar();
		if (progressBar != null)
		{
			Log.e("DownloadAudioZipTask3","doDownloadComplete  progressBar!=null");
			progressBar.setVisibility(View.GONE);
		}
		
		ListView itemsList = (ListView)listView;
		BookItem bookItem = (BookItem) itemsList.getItemAtPosition(position);
		bookItem.downloading = false;
		// On failure, message 3 is posted and handled before this message 2, so isDownloadError is
		// already set by the time this check runs.
		if(isDownloadError || isCancelDownload)
		{
			bookItem.bookInfo.audioDownloaded = false;
			Log.e("DownloadAudioZipTask3","doDownloadComplete mIsDownloadError||mIsCancelDownload");
		}
		else
		{
			Toast.makeText(context, "已下载" + bookItem.bookInfo.bookName + "语音包", 1500).show();
			bookItem.bookInfo.audioDownloaded = true;
		}
		bookItem.statusText = "";	
		adapter.notifyDataSetChanged();
		adapter.updateBookFlags(bookItem.bookInfo);
		
		cancelNotification(bookItem.bookInfo.id);
		// The unzip starts, and 5 points are consumed, only when the download succeeded and the
		// book's audio is not yet unzipped.
		if(bookItem.bookInfo.audioDownloaded && !bookItem.bookInfo.audioUnzipped)
		{
			Log.e("DownloadAudioZipTask3","doDownloadComplete doUnzipStart");
			startUnzip();
			// 消费积分
        	PointsUtil.consumePoints(context, 5);
		}
	}
	
	private void cancelNotification(int nNotifyID)
	{
		NotificationManager nm=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(nNotifyID);
	}
    
    // 下载出错
	final void onDownloadError()
	{
		// Marks the failure and resets the row. The notification is cancelled here and cancelled
		// again by onDownloadComplete, which always follows because message 2 is sent after
		// message 3.
		Log.e("download","doDownloadError  IN");
		isDownloadError = true;
		ProgressBar progressBar = getItemProgressBar();
		if (progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
		}
		
		ListView itemsList = (ListView)listView;
		BookItem bookItem = (BookItem) itemsList.getItemAtPosition(position);
		bookItem.downloading = false;
		bookItem.downloadTask = null;
		bookItem.bookInfo.audioDownloaded = false;
		adapter.notifyDataSetChanged();
		
		Toast.makeText(context, bookItem.bookInfo.bookName + "语音包下载失败", 1500).show();
		
		cancelNotification(bookItem.bookInfo.id);
	}
	
	// 启动下载解压线程
	private void startUnzip()
	{
		Log.e("download","doUnzip  IN");
		// The String[] argument matches the String[] cast in UnzipTask.doInBackground.
		unzipTask.execute(new String[0]);
	}
    
	final TextView getItemTextView()
	{
		// Returns null when the row is scrolled out of the visible range, so callers touch the
		// view only when it exists. Row 0 is found through its child view; other rows are found
		// through the adapter's viewHolders map, keyed by the position as a decimal string.
		ListView listView = (ListView)this.listView;
		int nFirstVisiblePosition = listView.getFirstVisiblePosition();
		int nLastVisiblePosition = listView.getLastVisiblePosition();
		
		if(position < nFirstVisiblePosition || position > nLastVisiblePosition)
			return null;
		
		if (position == 0)
		{
			View nodeView = listView.getChildAt(this.position);
			return (TextView) nodeView.findViewById(R.id.progressText);
		}
		else
		{
			BookViewHolder bh = (BookViewHolder)adapter.viewHolders.get(Integer.toString(this.position));
			return bh.progressText;
		}
			
	}
	
	final ProgressBar getItemProgressBar()
	{
		// Same lookup as getItemTextView, but returns the row's progress bar.
		ListView listView = (ListView)this.listView;
		int nFirstVisiblePosition = listView.getFirstVisiblePosition();
		int nLastVisiblePosition = listView.getLastVisiblePosition();
		
		if(position < nFirstVisiblePosition || position > nLastVisiblePosition)
			return null;
		
		if (position == 0)
		{
			View nodeView = listView.getChildAt(this.position);
			return (ProgressBar) nodeView.findViewById(R.id.downloadProgressBar);
		}
		else
		{
			BookViewHolder bh = (BookViewHolder)adapter.viewHolders.get(Integer.toString(this.position));
			return bh.progressBar;
		}
	}

	// 下载线程中执行
	protected String downloadInBackground(String... params)
	{
		// savePath is set by onPreExecute, which AsyncTask runs on the main thread before this
		// background step.
		File file = new File(savePath);
        downloader = new DownloadUtil(this.context, downloadUrl, file, 2,	downloadListener);
        
        try {
            downloader.connect();
            downloader.download();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("DownloadAudioZipTask","doInBackground Thread run error:", e);
			// 发送下载出错消息
			Message msg = new Message();
  	    	// On failure, message 3 carries the exception's localized text under the key
  	    	// downloaderror, and the handler shows that text as a toast.
  	    	msg.what = 3;
  	    	msg.getData().putString("downloaderror", e.getLocalizedMessage());
  	    	handler.sendMessage(msg);
		}
        
        // Sent whether or not the download threw, so the row is always reset afterwards.
        Message msg = new Message();
    	msg.what = 2;
    	handler.sendMessage(msg);
		return "";
	}
	
	/**
	 * The row's downloading flag decides which phase stops. While it is set, the cancel flag is
	 * raised and the downloader is stopped if it has been created yet; otherwise the unzip is
	 * stopped.
	 */
	public void stopDownload() {
		Log.e("download","DownloadAudioZipTask stopDownload IN=");
		ListView itemsList = (ListView)listView;
		BookItem bookItem = (BookItem) itemsList.getItemAtPosition(position);
		if(bookItem.downloading)
		{
			isCancelDownload = true;
			if(downloader != null)
				downloader.stopDownload();
			Log.e("download","DownloadAudioZipTask stopDownload IN=mIsCancelDownload");
			
		}
		else
		{
			unzipTask.stopUnzip();
			Log.e("download","DownloadAudioZipTask stopDownload stopUnZip");
		}
		Log.e("download","DownloadAudioZipTask stopDownload IN=downloadUtil.StopDownload() end");
	}	
	

	// 后台任务完成后调用
	protected void handleResult(String result) {
		Log.e("download","onPostExecute result="+result);
	}
	
	// 此方法在主线程执行，任务执行的过程，可以在这里更新进度信息
	protected void handleProgress(Integer... progress) {
	}
	
	@Override
	protected void onPreExecute() {
		// Runs on the main thread before doInBackground. It fixes the save folder and URL that the
		// background step reads, and marks the row as downloading.
		Log.e("download","onPreExecute IN=");
		// 初始保存路径
		savePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/dalbelix/words/audio/";
		
		ListView itemsList = (ListView)listView;
		BookItem bookItem = (BookItem) itemsList.getItemAtPosition(position);
		downloadUrl = bookItem.bookInfo.audioUrl;
		
		// 显示进度条
		ProgressBar progressBar = getItemProgressBar();
		if (progressBar != null)
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		bookItem.downloading = true;
		adapter.notifyDataSetChanged();
		
	}
	
	@Override
	protected Object doInBackground(Object[] params)
	{
		// The cast requires the caller to pass a String array as params.
		return downloadInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		this.handleResult((String) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values)
	{
		this.handleProgress((Integer[]) values);
	}
}
