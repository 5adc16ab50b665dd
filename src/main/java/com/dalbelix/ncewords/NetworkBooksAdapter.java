/*
 * List adapter for books offered online, where each row is a BookDownloadState whose flags decide
 * what the row shows and whether a tap starts or stops a download. The constructor creates the
 * handler, the connecting dialog and the loader task, then starts loading at once, so the dialog
 * appears as soon as the adapter exists. Taps from the three row listeners enter
 * onDownloadClicked, which checks connectivity, asks for confirmation on a non-Wi-Fi link and ends
 * in toggleDownload. The handler calls back into showProgress, hideProgress and showMessage, which
 * close or show the dialog and redraw rows.
 */
package com.dalbelix.ncewords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.ncewords.dao.BookInfo;
import com.dalbelix.ncewords.dao.BookInfoDao;
import com.dalbelix.ncewords.download.NetworkUtil;
import com.dalbelix.ncewords.download.PointsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class NetworkBooksAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Raw list of BookDownloadState indexed by list position; getCount, getItem, getView and both
	 * download methods read it by position.
	 */
	ArrayList books = new ArrayList();
	/**
	 * Row holders keyed by the position written as a decimal string; each time getView binds a
	 * position, its entry is replaced.
	 */
	public HashMap viewHolders = new HashMap();
	public HashMap cache = new HashMap();
	private LayoutInflater inflater;
	BookInfoDao bookDao;
	ProgressDialog progressDialog;
	NetworkBooksLoader loadTask;
	AdapterHandler handler;
	
	public NetworkBooksAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		bookDao = new BookInfoDao(context);
		// Created on the thread that builds the adapter, so messages sent to it are handled on
		// that thread.
		handler = new AdapterHandler(this);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在连接...");
		progressDialog.setIndeterminate(true);

		// An AsyncTask can run only once, so the loader is created here and then run by the
		// loadBooks call below.
		loadTask = new NetworkBooksLoader(this);
		loadBooks();
	}

	/**
	 * Closes the dialog and redraws the rows first, so even an empty error ends the loading state;
	 * only a non-empty text shows as a toast.
	 */
	void showMessage(String error){
		progressDialog.cancel();
		this.notifyDataSetChanged();
		if(error == null || error.equalsIgnoreCase("")) return;
		Toast.makeText(context, error, 2000).show();
	}
	
	/**
	 * Without points it only shows the install prompt. Otherwise it starts a new task for an idle
	 * row, or stops a downloading row and resets its progress, flag, task and status text before
	 * the list redraws.
	 */
	final void toggleDownload(int nPos, ViewGroup parent){
		if(!PointsUtil.hasPoints(context)){
			PointsUtil.showRequireInstallDialog(context);
			return;
		}
		
		com.umeng.a.a_2.a(context, "id_downloadbook");
		BookDownloadState bookState = (BookDownloadState)(books.get(nPos));
		if(!bookState.downloading){
			Log.e("zfj3", "downloadButton onClick new DownloadAudioZipTask");
			// A new task is built for each start, because a cancelled or finished AsyncTask cannot
			// be executed again.
			bookState.downloadTask = new BookDownloadTask(context, nPos, parent, this);
            bookState.downloadTask.execute(new String[]{"http:\\\\"});
            
		}
		else{
			Log.e("zfj3", "downloadButton onClick  stopDownload");
			// The task gets both calls: its own stopDownload, then cancel(true), which also
			// interrupts a running background thread.
			bookState.downloadTask.stopDownload();
			bookState.downloadTask.cancel(true);
			bookState.downloadProgress = 0;
	        bookState.downloading = false;
	        bookState.downloadTask = null;
	        bookState.statusText = "";
	        notifyDataSetChanged();
		}
	}

	/**
	 * Shows the dialog only while it has a window, and logs any exception from show instead of
	 * throwing it.
	 */
	final void showProgress(){
		try {
			if(progressDialog.getWindow() != null) {
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void hideProgress(){
		progressDialog.cancel();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Shows the dialog, then closes it at once if no network is reported, leaving the list
	 * unchanged; otherwise it runs the loader with no arguments.
	 */
	public void loadBooks(){
		showProgress();
		if(!NetworkUtil.isNetworkAvailable(context)) {
			progressDialog.cancel();
			return;
		} else {
			loadTask.execute(new String[0]);
		}
	}
	
	/**
	 * Taps are ignored while offline. On Wi-Fi, or for a row already downloading (a stop needs no
	 * confirmation), it toggles directly; otherwise only the positive button of the confirmation
	 * dialog reaches toggleDownload.
	 */
	public void onDownloadClicked(int nPos, ViewGroup parent){
		
		if(!NetworkUtil.isNetworkAvailable(context)) return;
		
		BookDownloadState bookState = (BookDownloadState)(books.get(nPos));
		if(NetworkUtil.isWifiConnected(context) || bookState.downloading){
			toggleDownload(nPos, parent);
		}else{
			new AlertDialog.Builder(context)
			.setTitle("下载确认")
			.setMessage("当前WiFi网络不可用， 下载文件较大，是否确认通过移动网络下载?")
			.setPositiveButton("确定", new ConfirmBookDownloadListener(this, nPos, parent))
			.setNegativeButton("取消", new CancelClickListener(this))
			.show();
		}
	}
	
	public void saveBook(BookInfo book){
		bookDao.insertBookInfo(book);
	}
	
	/**
	 * Cancels the loader with interruption and closes the dialog, without touching any running
	 * book download.
	 */
	public void stopAll(){
		loadTask.cancel(true);
		hideProgress();
	}
	
	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than the book.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BookItemViewHolder holder;
		Log.e("zfj", "getView begin position=" + position + ",convertView=" + convertView);
		// Child views are looked up only for a freshly inflated row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
 			convertView = inflater.inflate(R.layout.network_book_item, null);
			holder = new BookItemViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.titleText);
			holder.countText = (TextView)convertView.findViewById(R.id.countText);
			holder.description = (TextView)convertView.findViewById(R.id.descriptionText);
			holder.sizeLabel = (TextView)convertView.findViewById(R.id.sizeLabel);
			holder.downloadButton = (Button)convertView.findViewById(R.id.downloadButton);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar);
			holder.progressText = (TextView)convertView.findViewById(R.id.progressText);
			holder.actionLayout = (LinearLayout)convertView.findViewById(R.id.ActionLayout);
			holder.downloadLabel = (TextView)convertView.findViewById(R.id.downloadLabel);
			convertView.setTag(holder);
	 	}else{
	 		holder = (BookItemViewHolder)convertView.getTag();
	 	}
	 	
		BookDownloadState bookState = (BookDownloadState)(books.get(position));
		
		holder.title.setText(bookState.info.bookName);
		String countStr = "(" + bookState.info.wordCount + "个词汇)";
		holder.countText.setText(countStr);
		holder.description.setText(bookState.info.bookDetail);
		// The byte size is shown in units of 1024*1024 bytes with two decimals: 5,767,168 /
		// 1,048,576 = 5.50, shown as 5.50M.
		String str = "词库大小:" + String.format("%.2f", (float)bookState.info.bookSize/(1024*1024)) + "M";
		holder.sizeLabel.setText(str);
		// A downloaded book, or one that is ready with no update pending, hides its actions and
		// progress. Otherwise the action area shows, with a white button and visible progress
		// while downloading, or a blue button and hidden progress when idle.
		if(bookState.info.downloaded || (bookState.ready && !bookState.updateNeeded)){
			holder.actionLayout.setVisibility(View.GONE);	
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
		}else{
			if(bookState.downloading){
				holder.actionLayout.setVisibility(View.VISIBLE);
				holder.downloadButton.setBackgroundResource(R.drawable.white_download_background);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressText.setVisibility(View.VISIBLE);
			}else{
				holder.actionLayout.setVisibility(View.VISIBLE);	
				holder.downloadButton.setBackgroundResource(R.drawable.blue_download_background);
				holder.progressBar.setVisibility(View.GONE);
				holder.progressText.setVisibility(View.GONE);
			}
				
		}
		// Unzipping overrides the choice above: the action area hides but progress stays visible,
		// even for a downloaded book.
		if(bookState.unzipping){
			holder.actionLayout.setVisibility(View.GONE);	
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressText.setVisibility(View.VISIBLE);
		}
		
		// One bar serves both phases, showing download progress while downloading and unzip
		// progress at any other time.
		if(bookState.downloading){
			holder.progressBar.setProgress(bookState.downloadProgress);
		} else {
			holder.progressBar.setProgress(bookState.unzipProgress);
		}
		holder.progressText.setText(bookState.statusText);
		
		viewHolders.put(Integer.toString(position), holder);
		
		// Listeners are rebuilt on every bind so a recycled view carries its current position; all
		// three lead to onDownloadClicked.
		holder.downloadButton.setOnClickListener(new DownloadClickListener(this, position, parent));
		holder.downloadLabel.setText("下载词库");
		holder.downloadLabel.setOnClickListener(new DownloadTextClickListener(this, position, parent));
		holder.actionLayout.setOnClickListener(new DownloadRowClickListener(this, position, parent));

		return convertView;
	}
}
