/*
 * Shows two tabs, one running the local-books activity and one running the network-books activity,
 * each with its own label and icon.
 */
package com.dalbelix.ncewords;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;

public class DownloadManagerActivity extends TabActivity {

	private TabHost tabHost;

	private void setupTabs() {
		tabHost = this.getTabHost();
		// Inflates the layout into the tab content view before any tab is added.
		LayoutInflater.from(this).inflate(R.layout.downloadmanager,
				tabHost.getTabContentView(), true);
		TabHost.TabSpec local = tabHost.newTabSpec("local");
		local.setIndicator("本地词库",
				getResources().getDrawable(R.drawable.explain));
		Intent localIntent = new Intent(this, LocalBooksActivity.class);
		local.setContent(localIntent);

		Intent networkIntent = new Intent(this, NetworkBooksActivity.class);
		TabHost.TabSpec network = tabHost.newTabSpec("network");
		network.setIndicator("网络词库",
				getResources().getDrawable(R.drawable.download));
		network.setContent(networkIntent);

		tabHost.addTab(local);
		tabHost.addTab(network);
		// The tab host itself becomes the content view once both tabs are registered.
		setContentView(tabHost);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTabs();
	}
}
