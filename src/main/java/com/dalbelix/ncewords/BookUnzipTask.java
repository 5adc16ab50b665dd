/*
 * Extracts a downloaded archive in the background and mirrors its progress in the owning download
 * task's list row. onPreExecute marks the row as unzipping and shows the bar. The background step
 * builds a ZipExtractor that reports through BookUnzipHandler, which calls updateUnzipProgress,
 * onUnzipComplete or onUnzipError. The stopped flag is shared between the caller of stopUnzip and
 * the worker thread, and stopUnzip may run before or after the extractor exists, so both sides
 * check it. Row state is fetched again from the owner's list view at the owner's position on each
 * call.
 */
package com.dalbelix.ncewords;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbelix.ncewords.download.ZipExtractor;

public class BookUnzipTask extends AsyncTask {
    final BookDownloadTask owner;
    /**
     * Set only by onUnzipError; if a completion message still follows, onUnzipComplete records the
     * book as not downloaded.
     */
    boolean failed = false;
    BookUnzipHandler handler = new BookUnzipHandler(this);
    /**
     * Marked volatile because stopUnzip and the worker thread each read and write these fields.
     */
    volatile boolean stopped = false;
    volatile ZipExtractor unzipper = null;

    public BookUnzipTask(BookDownloadTask task) {
        owner = task;
    }

    /**
     * Called through BookUnzipHandler with index and count. The bar shows the file index, while the
     * text shows the extractor's own percent.
     */
    void updateUnzipProgress(int nProgress, int max) {
        Log.e("download", "zip doUpdateUnzipProgressBar IN nProgress=" + nProgress + " max=" + max);
        ProgressBar progressBar = owner.getItemProgressBar();
        if (progressBar != null) {
            // The max is set before the progress so the new value is not clamped to an older max;
            // for example, index 3 of 12 entries fills a quarter of the bar.
            progressBar.setMax(max);
            progressBar.setProgress(nProgress);
        }
        BookDownloadState state = (BookDownloadState) ((ListView) owner.listView).getItemAtPosition(owner.position);
        state.unzipProgress = nProgress;
        state.statusText = "\u89e3\u538b:" + Integer.toString(unzipper.getPercent()) + "%";
        TextView text = owner.getItemTextView();
        if (text != null) {
            text.setText(state.statusText);
        }
    }

    final void onUnzipComplete() {
        Log.e("download", "doUnzipComplete  IN");
        ProgressBar progressBar = owner.getItemProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        TextView text1 = owner.getItemTextView();
        if (text1 != null) {
            text1.setVisibility(View.GONE);
        }
        BookDownloadState state = (BookDownloadState) ((ListView) owner.listView).getItemAtPosition(owner.position);
        state.unzipping = false;
        // A stop or an earlier error leaves the book marked not downloaded, even when the
        // extractor reports completion.
        if (failed || stopped) {
            state.info.downloaded = false;
        } else {
            state.info.downloaded = true;
        }
        state.statusText = "";
        // The refresh redraws the row from the changed state; saveBook then stores the downloaded
        // flag.
        owner.adapter.notifyDataSetChanged();
        owner.adapter.saveBook(state.info);
    }

    final void onUnzipError() {
        Log.e("download", "doUnzipError  IN");
        failed = true;
        ProgressBar progressBar = owner.getItemProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        BookDownloadState state = (BookDownloadState) ((ListView) owner.listView).getItemAtPosition(owner.position);
        state.unzipping = false;
        // Unlike completion, an error also drops the row's reference to the download task, and it
        // does not persist the downloaded flag.
        state.downloadTask = null;
        state.info.downloaded = false;
        state.statusText = "";
        owner.adapter.notifyDataSetChanged();
    }

    protected String unzipInBackground(String... params) {

        Log.e("download", "zip doInBackground IN ");
        try {
            // The extractor gets this task's handler, so its progress, completion and error
            // messages reach the callbacks above.
            unzipper = new ZipExtractor(owner.context, handler);
            // A stop that came before the extractor existed stops it before it starts.
            if (stopped) {
                unzipper.stop();
            }

            // The archive path is savePath joined to the remote file name with no separator added,
            // so savePath must end with one; entries are extracted into savePath itself.
            unzipper.unzip(owner.savePath + owner.remoteFileName, owner.savePath);


        }
        catch (Exception exception) {
            // Exceptions are only printed: the task still returns an empty string, and nothing
            // here triggers the error callback.
            exception.printStackTrace();
        }
        return "";
    }

    public void stopUnzip() {
        Log.e("download", "zip stopUnZip IN ");
        // Before the extractor exists the flag alone is set; the background thread then stops it.
        stopped = true;
        if (unzipper != null) {
            unzipper.stop();
        }
    }

    protected void showResult(String result) {
        Log.e("download", "zip onPostExecute result=" + result);
    }

    @Override
    protected Object doInBackground(Object[] p) {
        // The execute arguments must form a String array or this cast fails; unzipInBackground
        // ignores their values.
        return unzipInBackground((String[]) p);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        // This runs on the UI thread before the background step, so the row is already flagged as
        // unzipping with zero progress when the first progress message arrives.
        Log.e("download", "zip onPreExecute IN ");
        ProgressBar progressBar = owner.getItemProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        BookDownloadState state = (BookDownloadState) ((ListView) owner.listView).getItemAtPosition(owner.position);
        state.unzipping = true;
        state.unzipProgress = 0;
        TextView text = owner.getItemTextView();
        if (text != null) {
            text.setText("\u51c6\u5907\u89e3\u538b");
        }
        owner.adapter.notifyDataSetChanged();
    }
}
