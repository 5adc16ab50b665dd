/*
 * Network library screen: its list adapter loads the server's book list and runs the downloads.
 * Row clicks go to BookItemClickListener, and analytics sessions follow pause and resume.
 */
package com.dalbelix.ncewords;

import android.app.ListActivity;
import android.os.Bundle;

/**
 * Lists the book libraries offered by the server; each row downloads its book.
 */
public class NetworkBooksActivity extends ListActivity {

	NetworkBooksAdapter bookAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookAdapter = new NetworkBooksAdapter(this);
		setListAdapter(bookAdapter);
		getListView().setOnItemClickListener(new BookItemClickListener(this));
	}

	@Override
	public void onDestroy() {
		// Downloads are stopped before the activity is torn down, so none keeps running after the
		// screen is gone.
		bookAdapter.stopAll();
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
}
