/*
 * Backs the local book list with rows built from stored book records and drives each row's audio
 * package download. reloadBooks fills the items from the database in the constructor. getView
 * draws each row from the book's flags and the row's download and unzip state, and attaches click
 * handlers that lead to onDownloadClicked. That method checks the network and, on a connection
 * without wifi, asks for confirmation before toggleDownload starts or cancels an
 * AudioZipDownloadTask. Rows are addressed by position throughout.
 */
package com.dalbelix.ncewords;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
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

public class LocalBooksAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items = new ArrayList();
    /**
     * Holders are keyed by row position as a string and replaced on each getView, so a key maps to
     * the holder last bound at that position.
     */
    public HashMap viewHolders = new HashMap();
    private LayoutInflater inflater;
    private BookInfoDao bookDao;
    public HashMap itemIdMap = new HashMap();

    public LocalBooksAdapter(Context context) {
        this.context = context;
        bookDao = new BookInfoDao(context);
        inflater = LayoutInflater.from(context);
        reloadBooks();
    }

    final void toggleDownload(ViewGroup parent, int position) {
        // The checks run in order: external storage mounted, then PointsUtil.hasPoints, and only
        // then the start or stop; if either check fails, the user gets a message or a dialog and
        // nothing else happens.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(context, "\u8bf7\u63d2\u5165SD\u5361\u3002", 1500).show();
        } else if (!PointsUtil.hasPoints(context)) {
            PointsUtil.showRequireInstallDialog(context);
        } else {
            com.umeng.a.a_2.a(context, "id_downloadaudio");
            BookItem book = (BookItem) items.get(position);
            // A running download or unzip is stopped and the row is reset to idle; otherwise a new
            // task starts, so a second tap on the same row cancels.
            if ((book.downloading) || (book.unzipping)) {
                Log.e("LocalBooksAdapter3", "downloadButton onClick  stopDownload");
                book.downloadTask.stopDownload();
                book.downloadTask.cancel(true);
                book.downloadProgress = 0;
                book.downloading = false;
                book.downloadTask = null;
                book.unzipProgress = 0;
                book.unzipping = false;
                book.statusText = "";
                notifyDataSetChanged();
            } else {
                Log.e("LocalBooksAdapter3", "downloadButton onClick new DownloadAudioZipTask");
                book.downloadTask = new AudioZipDownloadTask(context, position, parent, this);
                book.downloadTask.execute(new String[]{"http:\\\\"});
            }
        }
    }

    public void reloadBooks() {
        // Clearing first means a null cursor leaves the list empty, and any state held by the old
        // items, such as a running task, is dropped.
        items.clear();
        Cursor cursor = bookDao.queryAllBooks();
        if (cursor != null) {
            // Each cursor row becomes a new BookItem with idle download state; the cursor is
            // closed after the loop.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                BookItem book = new BookItem();
                book.bookInfo = BookInfoDao.bookInfoFromCursor(cursor);
                items.add(book);
            }
            cursor.close();
        }
    }

    public void onDownloadClicked(ViewGroup parent, int position) {

        // Without a network connection the click does nothing.
        if (NetworkUtil.isNetworkAvailable(context)) {
            BookItem book = (BookItem) items.get(position);
            // Only a start over a connection without wifi asks for confirmation; stopping a
            // running download or unzip goes straight to toggleDownload.
            if ((!NetworkUtil.isWifiConnected(context)) && (!book.downloading) && (!book.unzipping)) {
                new AlertDialog.Builder(context).setTitle("\u4e0b\u8f7d\u786e\u8ba4").setMessage("\u5f53\u524dWiFi\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bed\u97f3\u5305\u6587\u4ef6\u8f83\u5927\uff0c\u662f\u5426\u786e\u8ba4\u901a\u8fc7\u79fb\u52a8\u7f51\u7edc\u4e0b\u8f7d?").setPositiveButton("\u786e\u5b9a", new ConfirmDownloadListener(this, parent, position)).setNegativeButton("\u53d6\u6d88", new CancelDialogListener(this)).show();
            } else {
                toggleDownload(parent, position);
            }
        }
    }

    /**
     * Persists both audio flags of the record by its id, through two separate DAO calls.
     */
    public void updateBookFlags(BookInfo bookInfo) {
        bookDao.setAudioDownloaded(bookInfo.id, bookInfo.audioDownloaded);
        bookDao.setUnzipped(bookInfo.id, bookInfo.audioUnzipped);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int nPosition) {
        return items.get(nPosition);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list is reloaded.
        return position;
    }

    @Override
    public View getView(int nPos, View view, ViewGroup viewgroup) {
        Log.e("LocalBooksAdapter", "getView begin position=" + nPos + ",convertView=" + view);
        BookViewHolder holder;
        // A new row is inflated and its views are cached in a holder stored as the tag; a recycled
        // row reuses the holder from its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.local_book_item, null);
            holder = new BookViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.titleView);
            holder.wordCountView = (TextView) view.findViewById(R.id.wordCount);
            holder.subtitleView = (TextView) view.findViewById(R.id.bookInfo);
            holder.sizeView = (TextView) view.findViewById(R.id.audioPackageSize);
            holder.downloadButton = (Button) view.findViewById(R.id.downloadButton);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.downloadProgressBar);
            holder.progressText = (TextView) view.findViewById(R.id.progressText);
            holder.downloadLayout = (LinearLayout) view.findViewById(R.id.downloadLayout);
            holder.downloadLabel = (TextView) view.findViewById(R.id.downloadLabel);
            view.setTag(holder);
        } else {
            holder = (BookViewHolder) view.getTag();
        }
        BookItem bookItem = (BookItem) items.get(nPos);
        holder.titleView.setText(bookItem.bookInfo.bookName);
        String wordCountText = "(" + bookItem.bookInfo.wordCount + "\u4e2a\u8bcd\u6c47)";
        holder.wordCountView.setText(wordCountText);
        holder.subtitleView.setText(bookItem.bookInfo.bookDetail);
        // audioSize divided by 1048576 is shown with two decimals; for example, 5242880 gives
        // 5.00.
        String sizeText = "\u8bed\u97f3\u5305\u5927\u5c0f:" + String.format("%.2f", Float.valueOf(bookItem.bookInfo.audioSize / 1048576f)) + "M";
        holder.sizeView.setText(sizeText);

        // The row state is chosen in this order: downloaded and unzipped hides all download views;
        // a running download shows the progress button and bar; no download shows the download
        // button; downloaded but not unzipped hides everything.
        if ((bookItem.bookInfo.audioDownloaded) && (bookItem.bookInfo.audioUnzipped)) {
            holder.downloadLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
        } else if (bookItem.downloading) {
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.downloadButton.setBackgroundResource(R.drawable.btn_progress);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressText.setVisibility(View.VISIBLE);
        } else if (!bookItem.bookInfo.audioDownloaded) {
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.downloadButton.setBackgroundResource(R.drawable.btn_download);
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
        } else {
            holder.downloadLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
        }

        // Unzipping overrides the choice above: it hides the button area but shows the bar and the
        // text.
        if (bookItem.unzipping) {
            holder.downloadLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressText.setVisibility(View.VISIBLE);
        }
        // The bar shows download progress while downloading and unzip progress otherwise, which is
        // zero for an idle row.
        if (bookItem.downloading) {
            holder.progressBar.setProgress(bookItem.downloadProgress);
        } else {
            holder.progressBar.setProgress(bookItem.unzipProgress);
        }
        holder.progressText.setText(bookItem.statusText);
        viewHolders.put(Integer.toString(nPos), holder);
        // Listeners are recreated on every bind, so a recycled row carries its current position
        // and not the one it was inflated for.
        holder.downloadButton.setOnClickListener(new DownloadButtonListener(this, nPos, viewgroup));
        holder.downloadLabel.setText("\u4e0b\u8f7d\u8bed\u97f3\u5305");
        holder.downloadLabel.setOnClickListener(new DownloadTextListener(this, nPos, viewgroup));
        holder.downloadLayout.setOnClickListener(new DownloadRowListener(this, nPos, viewgroup));
        return view;
    }
}
