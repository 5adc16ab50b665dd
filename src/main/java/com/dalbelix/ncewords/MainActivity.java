/*
 * Home screen: a grid of menu entries and a bookshelf list, each routed through its click listener
 * to the final helper methods below, which open the study, download, translate and settings
 * screens. onCreate wires the views, registers the feedback and download listeners, starts
 * StartupTask and schedules the update check three seconds later. Update handling is split across
 * checkUpdate, downloadUpdateApk, showUpdateDialog and installApk, with updateInfo holding the
 * version data they share. onResume reloads the shelf so that books changed in other screens
 * appear.
 */
package com.dalbelix.ncewords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalbelix.ncewords.dao.BookInfo;
import com.dalbelix.ncewords.download.FileDownloadManager;
import com.dalbelix.ncewords.download.ShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;

import net.youmi.android.appoffers.YoumiOffersManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.HashMap;

/**
 * Home screen: the menu grid and the bookshelf.
 */
public class MainActivity extends Activity {
	/**
	 * Created by the field initialisers, before onCreate runs; downloadUpdateApk reads its
	 * versionUrl.
	 */
	VersionInfo updateInfo = new VersionInfo(this);
	HomeMenuAdapter menuAdapter;
	BookListAdapter bookAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The adapters are kept in fields because initPointsWall appends to menuAdapter's items
		// and onResume reloads bookAdapter.
		menuAdapter = new HomeMenuAdapter(this);
		GridView grid = (GridView) findViewById(R.id.gridViewApp);
		grid.setAdapter(menuAdapter);
		grid.setOnItemClickListener(new MenuClickListener(this));
		bookAdapter = new BookListAdapter(this);
		ListView shelf = (ListView) findViewById(R.id.listview_bookshelf);
		shelf.setAdapter(bookAdapter);
		shelf.setOnItemClickListener(new BookClickListener(this));

		UMFeedbackService.setFeedbackListener(new QqFeedbackListener(this));
		com.umeng.b.b.a(new DownloadResultListener(this));
		// Started on every creation of the home screen, including a recreation after a
		// configuration change.
		new StartupTask(this).execute(new String[0]);
		new Handler().postDelayed(new UpdateCheckRunnable(this), 3000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shelf is reloaded on each resume, not only in onCreate, so a book downloaded or
		// deleted in another screen shows up when the user comes back; notifyDataSetChanged then
		// redraws the list.
		bookAdapter.reload();
		bookAdapter.notifyDataSetChanged();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_setting:
			startActivity(new Intent(this, SettingActivity.class));
			return true;
		case R.id.menu_usercenter:
			startActivity(new Intent(this, UserCenterActivity.class));
			return true;
		case R.id.menu_feedback:
			UMFeedbackService.openFeedback(this);
			return true;
		case R.id.menu_help:
			startActivity(new Intent(this, HelpActivity.class));
			return true;
		case R.id.menu_about:
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/** Fetches url on the calling (worker) thread; the body as text, or null on failure. */
	String httpGet(String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	final void checkUpdate() {
		// The auto-update setting gates the check; when it is off, nothing is fetched.
		if (SettingActivity.isAutoUpdate(this)) {
			new CheckUpdateTask(this).execute(new String[0]);
		}
	}

	final void downloadUpdateApk() {
		// Without mounted external storage the apk has nowhere to go, so only a toast is shown.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SD卡不存在", Toast.LENGTH_SHORT).show();
		} else {
			// The target is the download folder at the root of external storage; the file name is
			// left to FileDownloadManager.
			String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
			FileDownloadManager downloadManager = new FileDownloadManager(this);
			downloadManager.setCallback(new UpdateDownloadListener(this));
			// updateInfo.versionUrl must already hold the new apk's URL when this runs.
			downloadManager.startDownload(updateInfo.versionUrl, saveDir);
		}
	}

	/**
	 * path is the downloaded apk's file path, handed on to InstallApkListener for installApk.
	 */
	final void showUpdateDialog(String path) {
		new AlertDialog.Builder(this)
		.setTitle("软件版本更新")
		.setMessage("新版本已下载完成，是否安装?")
		.setPositiveButton("安装", new InstallApkListener(this, path))
		.setNegativeButton("取消", new UpdateCancelListener(this))
		.show();
	}

	final void installApk(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	final void createShortcut() {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shortcut opens LoadingActivity, so it goes through the splash like a normal launch.
		launch.setClass(this, LoadingActivity.class);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		// With duplicate set to false the launcher is asked not to add a second shortcut when one
		// with this name already exists.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
		sendBroadcast(shortcut);
	}

	final void initPointsWall() {
		// Only when the online config turned showPointsWall on; appID 5 identifies the appended
		// entry among the grid's items.
		if (AppConfig.showPointsWall) {
			HashMap map = new HashMap();
			map.put("appImage", R.drawable.l_mine);
			map.put("appText", "赚积分");
			map.put("appID", 5);
			menuAdapter.items.add(map);
			menuAdapter.notifyDataSetChanged();
		}
	}

	final void startReview() {
		Intent intent = new Intent(this, PlayModeActivity.class);
		// sourcetype 2 goes out with an empty dbname, whereas the book paths here send sourcetype
		// 0 and a real database name.
		intent.putExtra("sourcetype", 2);
		intent.putExtra("dbname", "");
		startActivity(intent);
	}

	final void resumeRecentStudy() {
		SharedPreferences record = getSharedPreferences("bookstudyrecord", 0);
		String dbName = record.getString("dbname", null);
		// There is no dbname until some study session has stored one; until then only a toast is
		// shown.
		if (dbName == null) {
			Toast.makeText(this, "还没有学习记录", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, BrowseModeActivity.class);
		intent.putExtra("sourcetype", 0);
		// Missing ints default to 0, so a bookpos of 0 means the start of the book.
		intent.putExtra("bookid", record.getInt("lastbookid", 0));
		intent.putExtra("dbname", dbName);
		intent.putExtra("wordscount", record.getInt("wordscount", 0));
		intent.putExtra("bookpos", record.getInt("bookpos", 0));
		startActivity(intent);
	}

	final void openTranslate() {
		startActivity(new Intent(this, TranslateActivity.class));
	}

	final void openDownloadManager() {
		startActivity(new Intent(this, DownloadManagerActivity.class));
	}

	final void showOffers() {
		YoumiOffersManager.showOffers(this, 0);
	}

	final void openShare() {
		ShareUtil.showShareDialog(this);
	}

	/**
	 * Sends sourcetype 0 with the book's id, database name and word count, the extras that
	 * ModeSelectActivity reads.
	 */
	final void openBookModeSelect(BookInfo book) {
		Intent intent = new Intent(this, ModeSelectActivity.class);
		intent.putExtra("sourcetype", 0);
		intent.putExtra("bookid", book.id);
		intent.putExtra("dbname", book.dbName);
		intent.putExtra("wordscount", book.wordCount);
		startActivity(intent);
	}
}
