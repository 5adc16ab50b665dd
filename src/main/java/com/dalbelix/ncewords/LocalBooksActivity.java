/*
 * Lists the books on the device; a tap goes to LocalBookClickListener and a long press opens a
 * context menu to open, delete or download voice for a book. Menu item ids 0, 1 and 2 are shared
 * between onCreateContextMenu and onContextItemSelected, and changing one means changing both.
 */
package com.dalbelix.ncewords;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalbelix.ncewords.dao.BookInfo;
import com.dalbelix.ncewords.dao.BookInfoDao;

public class LocalBooksActivity extends ListActivity {

	LocalBooksAdapter bookAdapter;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu info's position is the long-pressed row, which indexes the adapter directly.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		BookItem bi = (BookItem) bookAdapter.getItem(info.position);
		switch (item.getItemId()) {
		case 0:
			openBook(bi.bookInfo);
			return true;
		case 1:
			deleteBook(bi.bookInfo);
			return true;
		case 2:
			downloadVoice(info.position);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookAdapter = new LocalBooksAdapter(this);
		setListAdapter(bookAdapter);
		// handle the click action.
		getListView().setOnItemClickListener(new LocalBookClickListener(this));
		// register for context menu event.
		this.registerForContextMenu(this.getListView());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		BookItem bi = (BookItem) bookAdapter.getItem(info.position);
		menu.add(0, 0, 0, "打开");
		menu.add(0, 1, 0, "删除");
		// The voice download entry is offered unless audio is both downloaded and unzipped, so a
		// half-finished download can be retried.
		if (!(bi.bookInfo.audioDownloaded && bi.bookInfo.audioUnzipped)) {
			menu.add(0, 2, 0, "下载语音");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	private void downloadVoice(int position) {
		// Hands the list view to the adapter so it can find and update the row at that position.
		bookAdapter.onDownloadClicked(getListView(), position);
	}

	void openBook(BookInfo book) {
		// Sends a fixed source type 0 along with the book's id, database name and word count.
		Intent in = new Intent(this, ModeSelectActivity.class);
		in.putExtra("sourcetype", 0);
		in.putExtra("bookid", book.id);
		in.putExtra("dbname", book.dbName);
		in.putExtra("wordscount", book.wordCount);
		this.startActivity(in);
	}

	private void deleteBook(BookInfo book) {
		BookInfoDao bif = new BookInfoDao(this);
		// Deletes by database name, then reloads the list so the removed book disappears.
		bif.deleteBook(book.dbName);
		bookAdapter.reloadBooks();
		bookAdapter.notifyDataSetChanged();
		Toast.makeText(this, "已删除词库" + book.bookName, 1000).show();
	}
}
