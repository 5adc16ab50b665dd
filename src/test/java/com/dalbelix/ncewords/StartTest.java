/*
 * Drives the app's launch and home screen under Robolectric. Each test builds MainActivity, or the
 * loading screen first, and lets the main looper drain. It then acts on the menu grid, the
 * bookshelf list or the options menu, and checks the Intent started, the toast or dialog shown, or
 * the shared preferences written. The helpers home() and tapGrid() carry that build, idle, tap and
 * read sequence for most tests. The static AppConfig.showPointsWall flag is reset after each test
 * because the online-config test changes how many entries the grid holds.
 */
package com.dalbelix.ncewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.BookInfo;
import com.dalbelix.ncewords.dao.CursorWordDataProvider;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * AppConfig.showPointsWall is a static field, so a value set while one test runs would still
	 * hold for the next; clearing it keeps the home grid at its six entries.
	 */
	@After
	public void resetConfig() {
		AppConfig.showPointsWall = false;
	}

	/**
	 * setup() carries the activity through create, start and resume. Idling the main looper then
	 * runs work posted during those steps, so the grid and bookshelf adapters are filled before a
	 * test reads them.
	 */
	private static MainActivity home() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * The click passes a null view with position and id equal. The result is the next Intent the
	 * activity started, or null when the tap started none, as for recent study with no saved
	 * record or the entry that opens a dialog.
	 */
	private static Intent tapGrid(MainActivity main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.gridViewApp);
		grid.performItemClick(null, position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	/** The README's start: the launcher hands over to the home screen, which is printed. */
	@Test
	public void launcherOpensHomeScreen() throws Exception {
		stubserver.StubServer.start();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Advancing the main looper's clock by two seconds runs work posted with delays up to
		// then; by that point the loading screen must have started MainActivity and be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.isFinishing());

		// The home screen is built from the very Intent the loading screen sent, then printed as
		// its menu labels and bookshelf rows before the counts are checked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) main.findViewById(R.id.gridViewApp);
		ListView shelf = (ListView) main.findViewById(R.id.listview_bookshelf);
		StringBuilder screen = new StringBuilder("Home screen\n  menu:");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			screen.append("  ").append(((HashMap) grid.getAdapter().getItem(i)).get("appText"));
		}
		screen.append("\n  bookshelf:");
		for (int i = 0; i < shelf.getAdapter().getCount(); i++) {
			BookInfo book = (BookInfo) shelf.getAdapter().getItem(i);
			screen.append("\n    ").append(book.bookName).append(" (").append(book.wordCount).append("个词汇) ")
					.append(book.bookDetail);
		}
		System.out.println(screen);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals(1, shelf.getAdapter().getCount());
		// getView with a null convertView inflates a fresh row, so the title read is what the
		// adapter renders for the only book on the shelf.
		TextView title = (TextView) shelf.getAdapter().getView(0, null, shelf).findViewById(R.id.word);
		assertEquals("考研英语新增词", title.getText().toString());
	}

	@Test
	public void homeGridReachesEachEntry() {
		MainActivity main = home();
		// Grid positions map as 0 unknown words, 1 play mode with sourcetype 2, 2 recent study, 3
		// translation, 4 downloads and 5 a dialog. With no saved study record, position 2 starts
		// nothing and only toasts, and position 5 starts nothing but leaves a dialog showing.
		assertEquals(UnknowWordsActivity.class.getName(), tapGrid(main, 0).getComponent().getClassName());
		Intent review = tapGrid(main, 1);
		assertEquals(PlayModeActivity.class.getName(), review.getComponent().getClassName());
		assertEquals(2, review.getIntExtra("sourcetype", -1));
		assertEquals(null, tapGrid(main, 2));
		assertEquals("还没有学习记录", ShadowToast.getTextOfLatestToast());
		assertEquals(TranslateActivity.class.getName(), tapGrid(main, 3).getComponent().getClassName());
		assertEquals(DownloadManagerActivity.class.getName(), tapGrid(main, 4).getComponent().getClassName());
		assertEquals(null, tapGrid(main, 5));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void recentStudyReopensTheSavedPosition() {
		// The seeded keys are the ones browse mode writes to "bookstudyrecord" on pause; with them
		// present, the recent-study entry opens browse mode on the same database at position 20.
		RuntimeEnvironment.getApplication().getSharedPreferences("bookstudyrecord", 0).edit()
				.putInt("lastbookid", 1).putString("dbname", "kaoyan2013newwords.db")
				.putInt("wordscount", 60).putInt("bookpos", 20).commit();
		Intent intent = tapGrid(home(), 2);
		assertEquals(BrowseModeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("kaoyan2013newwords.db", intent.getStringExtra("dbname"));
		assertEquals(20, intent.getIntExtra("bookpos", 0));
	}

	@Test
	public void bookshelfOpensModeSelection() {
		MainActivity main = home();
		ListView shelf = (ListView) main.findViewById(R.id.listview_bookshelf);
		// Tapping the first bookshelf row opens mode selection with sourcetype 0 and the book's
		// database name, word count and id, the extras ModeSelectActivity reads for a book.
		shelf.performItemClick(null, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ModeSelectActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("sourcetype", -1));
		assertEquals("kaoyan2013newwords.db", intent.getStringExtra("dbname"));
		assertEquals(60, intent.getIntExtra("wordscount", 0));
		assertEquals(((BookInfo) shelf.getAdapter().getItem(0)).id, intent.getIntExtra("bookid", -1));
		// the seeded use date, a millisecond timestamp, is read whole
		assertEquals(System.currentTimeMillis(), ((BookInfo) shelf.getAdapter().getItem(0)).useDate, 60 * 1000);
	}

	/** A book copied by an older version of the app (an older, shorter edition) is copied anew. */
	@Test
	public void olderBookCopyIsReplacedByTheBundledBook() {
		// Opening the book once puts a copy at the app's database path. The test then deletes the
		// rows with _id above 10 and marks the copy as version 1. Browse mode at position 40 can
		// only show a 20-word page if the provider replaced that short copy with the bundled
		// 60-word book.
		CursorWordDataProvider book = new CursorWordDataProvider(RuntimeEnvironment.getApplication());
		assertTrue(book.openBook("kaoyan2013newwords.db"));
		book.close();
		SQLiteDatabase old = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("kaoyan2013newwords.db").getPath(), null, 0);
		old.execSQL("DELETE FROM wordslite WHERE _id > 10");
		old.setVersion(1);
		old.close();

		Intent lesson3 = new Intent(RuntimeEnvironment.getApplication(), BrowseModeActivity.class)
				.putExtra("sourcetype", 0).putExtra("bookid", 1).putExtra("dbname", "kaoyan2013newwords.db")
				.putExtra("wordscount", 60).putExtra("bookpos", 40);
		BrowseModeActivity browse = Robolectric.buildActivity(BrowseModeActivity.class, lesson3).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, browse.getListView().getCount());
	}

	@Test
	public void firstLaunchAwardsPointsAndAsksForShortcutOnce() {
		home();
		// The first home screen awards 100 points and broadcasts one shortcut request. The second
		// only raises "opentimes" to 2. Points and the broadcast list stay unchanged; the list
		// accumulates over the whole test, so its size of 1 means no second request.
		assertEquals(100, YoumiPointsManager.queryPoints(RuntimeEnvironment.getApplication()));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, broadcasts.size());
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(0).getAction());
		home();
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", 0).getInt("opentimes", 0));
		assertEquals(100, YoumiPointsManager.queryPoints(RuntimeEnvironment.getApplication()));
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void onlineConfigShowsThePointsWallEntry() {
		// With the online config value "showpointswall" set to "true", the grid gains a seventh
		// entry whose appID is 5.
		RuntimeEnvironment.getApplication().getSharedPreferences("online_config", 0).edit()
				.putString("showpointswall", "true").commit();
		GridView grid = (GridView) home().findViewById(R.id.gridViewApp);
		assertEquals(7, grid.getAdapter().getCount());
		assertEquals(5, ((HashMap) grid.getAdapter().getItem(6)).get("appID"));
		// the entry opens the offer wall only, not the share dialog after it
		grid.performItemClick(null, 6, 6);
		// The offer wall is detected only through a "showOffers" log line under the
		// YoumiOffersManager tag. A null latest dialog means no dialog was shown at any point in
		// this test.
		boolean shown = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YoumiOffersManager")) shown |= item.msg.startsWith("showOffers");
		assertTrue(shown);
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void optionsMenuReachesEachScreen() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// The two arrays pair by index: each menu item must be handled, returning true, and must
		// start the screen at the same index. Feedback is checked apart, only for starting some
		// activity.
		int[] items = {R.id.menu_setting, R.id.menu_usercenter, R.id.menu_help, R.id.menu_about};
		Class[] screens = {SettingActivity.class, UserCenterActivity.class, HelpActivity.class, AboutActivity.class};
		for (int i = 0; i < items.length; i++) {
			assertTrue(main.onOptionsItemSelected(new RoboMenuItem(items[i])));
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_feedback)));
		assertFalse(shadowOf(main).getNextStartedActivity() == null);
	}
}
