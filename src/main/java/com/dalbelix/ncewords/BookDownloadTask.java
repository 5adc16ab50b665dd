/*
 * Follows the same flow as AudioZipDownloadTask with three differences: the target is the folder
 * holding the bookinfo.db database, the URL is the row's bookUrl, and a successful download always
 * starts the unzip without checking an unzipped flag. DownloadProgressForwarder serves as the
 * listener and DownloadHandler as the handler. The background step posts message 3 with the error
 * text on failure and posts message 2 in every case.
 */
package com.dalbelix.ncewords;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

/**
 * Downloads a book's word database into the app's databases folder, then unzips it with
 * BookUnzipTask; the structure matches AudioZipDownloadTask.
 */
class BookDownloadTask extends AsyncTask {
	/**
	 * Row index into listView, read through getItemAtPosition as a BookDownloadState.
	 */
	int position = -1;
	ViewGroup listView;
	Context context;
	NetworkBooksAdapter adapter;
	String savePath;
	DownloadUtil downloader = null;
	
	boolean isCancelDownload = false;
	boolean isDownloadError = false;
	String downloadUrl = null;
	
	String remoteFileName = null;
	/**
	 * percent, totalSize, downloadSpeed (bytes per second) and remainingSeconds feed the status
	 * text in updateProgress; lastUpdateTime and lastDownloadSize hold the previous sample.
	 */
	int percent;
	int totalSize = 0;
	long lastUpdateTime = 0;
	long lastDownloadSize = 0;
	int downloadSpeed;
	int remainingSeconds;
	
	/**
	 * Created once in the constructor, so each download task can run its unzip only once.
	 */
	BookUnzipTask unzipTask;
	

	 // 定义一个Handler,用于处理下载线程与UI间通讯
    private DownloadProgressListener downloadListener = new DownloadProgressForwarder(this);

	Handler handler = new DownloadHandler(this);
	
	
	BookDownloadTask(Context ctx,int pos,ViewGroup list,NetworkBooksAdapter ad)
	{
		context = ctx;
		position = pos;
		listView = list;
		adapter = ad;
		unzipTask = new BookUnzipTask(this);
	}
	
	/**
	 * Always flagged as ongoing; at 100 percent it auto-cancels, and below that the user cannot
	 * clear it.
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
		Log.e("download","doUpdateProgressBar IN nProgress="+nProgress);
		
		// totalSize is the bar's maximum, so progress is measured in bytes; the bar is null when
		// the row is off screen.
		ProgressBar progressBar = getItemProgressBar();
		if (progressBar!= null) {
		      progressBar.setMax(totalSize);
		      progressBar.setProgress(nProgress);
		}
		
		ListView itemsList = (ListView)listView;
		BookDownloadState bookItem = (BookDownloadState) itemsList.getItemAtPosition(position);
		bookItem.downloadProgress = nProgress;
		// Dividing the speed by 1000 shows it in kB/s, so 51200 B/s appears as 51.
		bookItem.statusText = "正在下载:"+percent+"%" + "   下载速率:"+Integer.toString(downloadSpeed / 1000)+"kBps    剩余时间:"+remainingSeconds+"s";
		// Notifications are keyed by the book id, so each update replaces the previous one.
		showNotification(bookItem.info.id,"晨星学堂下载:"+bookItem.info.bookName+"词库",percent);
		
		TextView progressText = this.getItemTextView();
		if(progressText!=null)
			progressText.setText(bookItem.statusText);
	}
	

	
	private void showNotification(int nNotifyID,String strItemTitle,int nPercent)
	{
		Log.e("DownloadBookTask","showNofity IN strItemTitle="+strItemTitle+ " nPercent=" + nPercent);
		NotificationManager nm=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification nf = buildNotification(strItemTitle,nPercent);		
		nm.notify(nNotifyID,nf);
	}
    
    // 下载完毕
	final void onDownloadComplete()
	{
		// Runs after every download, including failed and cancelled ones, since message 2 is
		// always posted; the unzip starts and 5 points are consumed only when neither flag is set.
		Log.e("DownloadBookTask3","doDownloadComplete  IN");
		ProgressBar progressBar = getItemProgressBar();
		if (progressBar != null)
		{
			Log.e("DownloadBookTask3","doDownloadComplete  progressBar!=null");
			progressBar.setVisibility(View.GONE);
		}
		
		ListView itemsList = (ListView)listView;
		BookDownloadState bookItem = (BookDownloadState) itemsList.getItemAtPosition(position);
		bookItem.downloading = false;
		if(!isDownloadError && !isCancelDownload)
		{
			Log.e("DownloadBookTask3","doDownloadComplete doUnzipStart");
			startUnzip();
			// 消费积分
        	PointsUtil.consumePoints(context, 5);
        	
        	Toast.makeText(context, "已下载" + bookItem.info.bookName + "词库", 1500).show();
		}
		// The notification is cancelled here in every case; onDownloadError does not cancel it.
		cancelNotification(bookItem.info.id);
		bookItem.statusText = "";	
		adapter.notifyDataSetChanged();
	}
	
	private void cancelNotification(int nNotifyID)
	{
		NotificationManager nm=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(nNotifyID);
	}
    
    // 下载出错
	final void onDownloadError()
	{
		// Sets the error flag that onDownloadComplete checks to skip the unzip, and marks the book
		// as not downloaded; no toast is shown here.
		Log.e("download","doDownloadError  IN");
		isDownloadError = true;
		ProgressBar progressBar = getItemProgressBar();
		if (progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
		}
		
		ListView itemsList = (ListView)listView;
		BookDownloadState bookItem = (BookDownloadState) itemsList.getItemAtPosition(position);
		bookItem.downloading = false;
		bookItem.downloadTask = null;
		bookItem.info.downloaded = false;
		bookItem.statusText = "";
		adapter.notifyDataSetChanged();
	}
	
	// 启动下载解压线程
	private void startUnzip()
	{
		Log.e("download","doUnzip  IN");
		// An AsyncTask can execute only once, so a second call on the same unzip task throws
		// IllegalStateException.
		unzipTask.execute(new String[0]);
	}
    
	final TextView getItemTextView()
	{
		// Returns null for a row outside the visible range. Row 0 is found through its child view;
		// other rows are found through the adapter's viewHolders map, keyed by the decimal
		// position.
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
			BookItemViewHolder bh = (BookItemViewHolder)adapter.viewHolders.get(Integer.toString(this.position));
			return bh.progressText;
		}
			
	}
	
	final ProgressBar getItemProgressBar()
	{
		// Same lookup as getItemTextView, but returns the row's progressBar view.
		ListView listView = (ListView)this.listView;
		int nFirstVisiblePosition = listView.getFirstVisiblePosition();
		int nLastVisiblePosition = listView.getLastVisiblePosition();
		
		if(position < nFirstVisiblePosition || position > nLastVisiblePosition)
			return null;
		
		if (position == 0)
		{
			View nodeView = listView.getChildAt(this.position);
			return (ProgressBar) nodeView.findViewById(R.id.progressBar);
		}
		else
		{
			BookItemViewHolder bh = (BookItemViewHolder)adapter.viewHolders.get(Integer.toString(this.position));
			return bh.progressBar;
		}
	}

	// 下载线程中执行
	protected String downloadInBackground(String... params)
	{
		// savePath is the database folder chosen in onPreExecute.
		File file = new File(savePath);
        downloader = new DownloadUtil(this.context, downloadUrl, file, 2,	downloadListener);
        
        try {
            downloader.connect();
            downloader.download();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("DownloadBookTask","doInBackground Thread run error:", e);
			// 发送下载出错消息
			Message msg = new Message();
  	    	msg.what = 3;
  	    	// Unlike the audio task, the error text is a fixed prefix followed by the exception's
  	    	// toString.
  	    	msg.getData().putString("downloaderror", "下载失败:" + e);
  	    	handler.sendMessage(msg);
		}
        
        Message msg = new Message();
    	msg.what = 2;
    	handler.sendMessage(msg);
		return "";
	}
	
	/**
	 * While the row is downloading, raises the cancel flag and stops the downloader if it exists
	 * yet; otherwise stops the unzip task.
	 */
	public void stopDownload() {
		Log.e("download","DownloadAudioZipTask stopDownload IN=");
		ListView itemsList = (ListView)listView;
		BookDownloadState bookItem = (BookDownloadState) itemsList.getItemAtPosition(position);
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
		}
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
		Log.e("download","onPreExecute IN=");
		// 初始保存路径
		savePath = context.getDatabasePath("bookinfo.db").getParent() + "/";
		
		ListView itemsList = (ListView)listView;
		BookDownloadState bookItem = (BookDownloadState) itemsList.getItemAtPosition(position);
		downloadUrl = bookItem.info.bookUrl;
		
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
		// params must be a String array, or this cast throws ClassCastException.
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
