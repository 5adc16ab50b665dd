/*
 * Exercises the word book and review features end to end under Robolectric. It covers the grouped,
 * sortable list screen, row dialogs and notes, deletion, study and browse modes, the review
 * provider and the reminder service. Helpers insert each word through UnknownWordsProvider, then
 * rewrite its adddate, times and recentdate with raw SQL on the same database file. This lets
 * tests place words at fixed dates and review steps. After each click the main looper is idled, so
 * posted list updates land before rows are read back through screen() and row().
 */
package com.dalbelix.ncewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.ReviewWordsProvider;
import com.dalbelix.ncewords.dao.UnknownWordsProvider;
import com.dalbelix.ncewords.dao.UserNotesStore;
import com.dalbelix.ncewords.dao.WordData;
import com.dalbelix.ncewords.model.ReviewNotifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordBookTest {
	/**
	 * Millisecond units, used to set recentdate relative to now.
	 */
	static final long HOUR = 60 * 60 * 1000L;
	static final long DAY = 24 * HOUR;
	/** 2024-05-02 12:00 and 2024-03-01 12:00, local time. */
	static final long MAY_2 = new java.util.GregorianCalendar(2024, 4, 2, 12, 0).getTimeInMillis();
	/**
	 * GregorianCalendar counts months from zero, so 2 here is March and 4 above is May.
	 */
	static final long MAR_1 = new java.util.GregorianCalendar(2024, 2, 1, 12, 0).getTimeInMillis();

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	static SQLiteDatabase db() {
		// Opens a separate read-write handle (flags 0) on the file the providers use. Every caller
		// closes it after its one statement or query.
		return SQLiteDatabase.openDatabase(ctx().getDatabasePath("unknowwords.db").getPath(), null, 0);
	}

	/** Adds a word the way the study screens do, then sets its dates and review count. */
	static void add(String word, long addDate, int times, long recentDate) {
		WordData w = new WordData();
		w.word = word;
		w.phonetic = "[" + word + "]";
		w.explain = "n. " + word + "的释义";
		w.example = "An example of " + word + ".";
		w.relatedWords = word + "s";
		// The insert goes through the app's own provider. The UPDATE that follows then sets the
		// three scheduling columns explicitly, so tests do not depend on when the insert ran.
		new UnknownWordsProvider(ctx()).insertWord(w);
		SQLiteDatabase db = db();
		db.execSQL("UPDATE unknowwords SET adddate=?, times=?, recentdate=? WHERE word=?",
				new Object[] {addDate, times, recentDate, word});
		db.close();
	}

	static void add(String word, long addDate) {
		// Shorthand for a word at times 0 whose last review is the current time.
		add(word, addDate, 0, System.currentTimeMillis());
	}

	static int times(String word) {
		SQLiteDatabase db = db();
		Cursor c = db.rawQuery("SELECT times FROM unknowwords WHERE word=?", new String[] {word});
		// Returns -1 when the word has no row, so a deleted word can be told apart from one at
		// step 0.
		int t = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		db.close();
		return t;
	}

	static List<String> stored() {
		SQLiteDatabase db = db();
		// Ordered by word, so the result compares equal to a fixed list whatever the insertion
		// order.
		Cursor c = db.rawQuery("SELECT word FROM unknowwords ORDER BY word", null);
		List<String> words = new ArrayList<String>();
		while (c.moveToNext()) words.add(c.getString(0));
		c.close();
		db.close();
		return words;
	}

	static void idle() {
		// Runs every task already posted to the main looper, such as adapter refreshes queued by a
		// click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity home() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	static Intent tapGrid(MainActivity main, int position) {
		((GridView) main.findViewById(R.id.gridViewApp)).performItemClick(null, position, position);
		// Returns the recorded intent; the activity itself is not started.
		return shadowOf(main).getNextStartedActivity();
	}

	static UnknowWordsActivity wordBook() {
		UnknowWordsActivity a = Robolectric.buildActivity(UnknowWordsActivity.class).setup().get();
		idle();
		return a;
	}

	static void sortByLetter() {
		// Sort mode 0 gives letter groups. It is written before the screen is built, so the screen
		// opens in that mode; commit writes synchronously.
		ctx().getSharedPreferences("UnknowWordsActivity", 0).edit().putInt("sortmode", 0).commit();
	}

	/** The rows on screen: "[group]" for a group header, the word for a word row. */
	static List<String> screen(UnknowWordsActivity a) {
		// Only rows currently laid out as children are read, and idling first lets any pending
		// refresh land.
		idle();
		ExpandableListView list = a.getExpandableListView();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Word rows have textView2; a group header has none, and its textView1 title is
			// wrapped in brackets so the two kinds stay distinct.
			TextView word = (TextView) row.findViewById(R.id.textView2);
			rows.add(word != null ? word.getText().toString()
					: "[" + ((TextView) row.findViewById(R.id.textView1)).getText() + "]");
		}
		return rows;
	}

	static View row(UnknowWordsActivity a, String text) {
		ExpandableListView list = a.getExpandableListView();
		// Rows are looked up by displayed text, so a header must be passed in bracketed form, such
		// as "[A]".
		int i = screen(a).indexOf(text);
		assertTrue(text + " on screen", i >= 0);
		return list.getChildAt(i);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Long-presses a row and picks an entry of the context menu dialog. */
	static void contextMenu(UnknowWordsActivity a, String rowText, String entry) {
		ExpandableListView list = a.getExpandableListView();
		// showContextMenuForChild returns true only if a menu was shown; the menu then shows up as
		// the latest AlertDialog.
		assertTrue(list.showContextMenuForChild(row(a, rowText)));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			entries.add(menu.getListView().getAdapter().getItem(i).toString());
		}
		// The entry is chosen by its label rather than a fixed position.
		shadowOf(menu).clickOnItem(entries.indexOf(entry));
		idle();
	}

	@Test
	public void homeGridOpensWordBookGroupedWithSortKeptAcrossPauses() {
		// banana and apple share May 2, with banana one second newer; avocado is on March 1.
		add("banana", MAY_2);
		add("apple", MAY_2 - 1000);
		add("avocado", MAR_1);
		Intent open = tapGrid(home(), 0);
		ActivityController<UnknowWordsActivity> c = Robolectric.buildActivity(UnknowWordsActivity.class, open).setup();
		UnknowWordsActivity a = c.get();
		// The default mode groups by add date, with the newest group first and the newest word
		// first inside each group.
		assertEquals(Arrays.asList("[2024-05-02]", "banana", "apple", "[2024-03-01]", "avocado"), screen(a));
		assertEquals("字母顺序", a.sortButton.getText().toString());

		// One click switches to letter groups sorted alphabetically, and the button then offers
		// date order.
		click(a, R.id.sort_mode_btn);
		assertEquals(Arrays.asList("[A]", "apple", "avocado", "[B]", "banana"), screen(a));
		assertEquals("时间顺序", a.sortButton.getText().toString());

		// Destroying the activity and building a new one checks that the chosen mode is stored,
		// not just held in the activity.
		c.pause().stop().destroy();
		UnknowWordsActivity again = wordBook();
		assertEquals(Arrays.asList("[A]", "apple", "avocado", "[B]", "banana"), screen(again));
		assertEquals("时间顺序", again.sortButton.getText().toString());
	}

	@Test
	public void explanationsToggleAndWordDetailDialog() {
		add("apple", MAY_2);
		UnknowWordsActivity a = wordBook();
		TextView explain = (TextView) row(a, "apple").findViewById(R.id.textView1);
		assertEquals(View.VISIBLE, explain.getVisibility());
		assertEquals("n. apple的释义", explain.getText().toString());
		// The toggle hides the row's explanation line, and the button then offers to show it
		// again.
		click(a, R.id.show_detail_btn);
		assertEquals(View.GONE, ((TextView) row(a, "apple").findViewById(R.id.textView1)).getVisibility());
		assertEquals("显示释义", a.detailButton.getText().toString());

		View row = row(a, "apple");
		ExpandableListView list = a.getExpandableListView();
		// A plain row click opens the word's detail dialog.
		list.performItemClick(row, list.getPositionForView(row), 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("apple", ((TextView) d.findViewById(R.id.textView1)).getText().toString());
		assertEquals("[apple]", ((TextView) d.findViewById(R.id.textView2)).getText().toString());
		assertEquals("apples", ((TextView) d.findViewById(R.id.relwords)).getText().toString());
		// Related words were stored by add(), so their section shows. add() sets no root and no
		// note was saved, so those sections stay hidden.
		assertEquals(View.VISIBLE, d.findViewById(R.id.title_relwords).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.title_root).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.root).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.my_note_container).getVisibility());
		d.findViewById(R.id.closebtn_in_detail).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void noteIsEditedFromTheRow() {
		add("apple", MAY_2);
		UserNotesStore notes = new UserNotesStore(ctx());
		// A note saved before the list loads makes the row's note container visible.
		notes.saveNotes("apple", "红色的水果");
		notes.close();
		UnknowWordsActivity a = wordBook();
		View container = row(a, "apple").findViewById(R.id.notesContainer);
		assertEquals(View.VISIBLE, container.getVisibility());
		container.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		TextView edit = (TextView) d.findViewById(R.id.dlgCollectContent);
		assertEquals("红色的水果", edit.getText().toString());
		edit.setText("苹果，一种水果");
		// Confirming closes the dialog, refreshes the row's note text and writes the note to the
		// store, which a new UserNotesStore then reads back.
		d.findViewById(R.id.dlgCollectEnsureButton).performClick();
		assertFalse(d.isShowing());
		assertEquals("苹果，一种水果", ((TextView) row(a, "apple").findViewById(R.id.noteTextView)).getText().toString());
		notes = new UserNotesStore(ctx());
		assertEquals("苹果，一种水果", notes.getNotes("apple"));
		notes.close();
	}

	@Test
	public void contextMenuDeletesAWordOrAGroup() {
		add("apple", MAY_2);
		add("avocado", MAY_2);
		add("banana", MAY_2);
		sortByLetter();
		UnknowWordsActivity a = wordBook();
		// Deleting one word removes only its row; group A stays because avocado remains.
		contextMenu(a, "apple", "删除");
		assertEquals("已删除单词apple", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("[A]", "avocado", "[B]", "banana"), screen(a));

		// Deleting group A removes its remaining word from the database too, leaving only banana
		// stored.
		contextMenu(a, "[A]", "删除组");
		assertEquals("已删除A组中全部单词", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("[B]", "banana"), screen(a));
		assertEquals(Arrays.asList("banana"), stored());
	}

	@Test
	public void selectModeDeletesTheCheckedWords() {
		add("apple", MAY_2);
		add("avocado", MAY_2);
		add("banana", MAY_2);
		sortByLetter();
		UnknowWordsActivity a = wordBook();
		// This menu item switches to select mode, swapping the normal footer for the select footer
		// and giving rows checkboxes.
		shadowOf(a).clickMenuItem(R.id.check_delete);
		idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.s_footbar).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.n_footbar).getVisibility());
		row(a, "apple").findViewById(R.id.checkBox1).performClick();
		row(a, "banana").findViewById(R.id.checkBox1).performClick();

		// The delete button asks first; the checked words go only after the positive button.
		click(a, R.id.select_word_btn);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除所有选择的单词?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("已删除选择的单词", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("avocado"), stored());
		assertEquals(Arrays.asList("[A]", "avocado"), screen(a));
		// After the delete, the normal footer is back.
		assertEquals(View.VISIBLE, a.findViewById(R.id.n_footbar).getVisibility());
	}

	/** Browsing the word book shows each word once, with no blank row after the last. */
	@Test
	public void browsingTheWordBookShowsEachWordOnce() {
		String[] words = {"apple", "banana", "cherry", "grape", "lemon", "mango"};
		// Each word is one millisecond older than the one before, so mango is the oldest.
		for (int i = 0; i < words.length; i++) add(words[i], MAY_2 - i);
		UnknowWordsActivity a = wordBook();
		click(a, R.id.list_btn);
		ModeSelectActivity ms = Robolectric.buildActivity(ModeSelectActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		click(ms, R.id.ModeBrowseRadio);
		click(ms, R.id.button_start);
		BrowseModeActivity b = Robolectric.buildActivity(BrowseModeActivity.class, shadowOf(ms).getNextStartedActivity()).setup().get();
		// Six words must give exactly six entries, with the last word in the final position.
		assertEquals(6, b.getListView().getCount());
		assertEquals("mango", ((WordData) b.getListView().getItemAtPosition(5)).word);
	}

	@Test
	public void startStudyOpensModeSelectionUntilTheBookIsCleared() {
		add("apple", MAY_2);
		UnknowWordsActivity a = wordBook();
		click(a, R.id.list_btn);
		Intent study = shadowOf(a).getNextStartedActivity();
		assertEquals(ModeSelectActivity.class.getName(), study.getComponent().getClassName());
		// Starting from the word book puts sourcetype 1 on the intent.
		assertEquals(1, study.getIntExtra("sourcetype", -1));

		shadowOf(a).clickMenuItem(R.id.clear_all_word);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the confirmation must leave the word stored.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(Arrays.asList("apple"), stored());
		shadowOf(a).clickMenuItem(R.id.clear_all_word);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("已清除所有单词", ShadowToast.getTextOfLatestToast());
		assertTrue(stored().isEmpty());
		assertTrue(screen(a).isEmpty());

		// With the book empty, starting study launches nothing and toasts instead.
		click(a, R.id.list_btn);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("当前没有生词，请打开词库学习添加", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reviewFromHomeGridPlaysDueWordsAndMovesThemOn() {
		long now = System.currentTimeMillis();
		// apple is at step 0 with its last review 2h ago, banana at step 2 after 9h, and cherry at
		// step 0 reviewed just now; the play screen is expected to show apple, then banana.
		add("apple", MAR_1, 0, now - 2 * HOUR);
		add("banana", MAR_1, 2, now - 9 * HOUR);
		add("cherry", MAR_1, 0, now);
		Intent review = tapGrid(home(), 1);
		PlayModeActivity play = Robolectric.buildActivity(PlayModeActivity.class, review).setup().get();
		idle();
		TextView word = (TextView) play.findViewById(R.id.word);
		assertEquals("apple", word.getText().toString());
		play.findViewById(R.id.button_next).performClick();
		idle();
		assertEquals("banana", word.getText().toString());
		// Each word shown advances one step, so banana is already 3 while on screen. cherry, never
		// shown, stays at 0.
		assertEquals(1, times("apple"));
		assertEquals(3, times("banana"));
		assertEquals(0, times("cherry"));
	}

	/** The forgetting curve: step n is due after 1h, 8h, 1d, 2d, 4d, 7d, 15d, 30d; past 8 never. */
	@Test
	public void dueWordsFollowTheForgettingCurveAndEachReadAdvancesOneStep() throws Exception {
		long now = System.currentTimeMillis();
		// Against the curve: one (step 1, 2h ≥ 1h) is due and two (step 2, 2h < 8h) is not. three
		// (step 3, 25h ≥ 1d) and eight (step 8, 31d ≥ 30d) are due, and nine is past the last
		// step.
		add("one", MAR_1, 1, now - 2 * HOUR);
		add("two", MAR_1, 2, now - 2 * HOUR);
		add("three", MAR_1, 3, now - 25 * HOUR);
		add("eight", MAR_1, 8, now - 31 * DAY);
		add("nine", MAR_1, 9, now - 100 * DAY);
		ReviewWordsProvider p = new ReviewWordsProvider(ctx());
		p.openBook("");
		assertEquals(3, p.getCount());
		List<String> read = new ArrayList<String>();
		// getCurrent runs before moveToNext in the loop update, so each due word is read once.
		for (int i = 0; i < 3; i++, p.moveToNext()) read.add(p.getCurrent().word);
		p.close();
		assertEquals(Arrays.asList("one", "three", "eight"), read);
		// Each word read moved up exactly one step, while two, never read, keeps 2.
		assertEquals(2, times("one"));
		assertEquals(4, times("three"));
		assertEquals(9, times("eight"));
		assertEquals(2, times("two"));
	}

	@Test
	public void recentStudyReopensWhereThePlayScreenStopped() {
		Intent book = new Intent(ctx(), PlayModeActivity.class).putExtra("sourcetype", 0).putExtra("bookid", 1)
				.putExtra("dbname", "kaoyan2013newwords.db").putExtra("wordscount", 60).putExtra("bookpos", 20);
		ActivityController<PlayModeActivity> c = Robolectric.buildActivity(PlayModeActivity.class, book).setup();
		idle();
		// Two next clicks move the position from 20 to 22.
		c.get().findViewById(R.id.button_next).performClick();
		c.get().findViewById(R.id.button_next).performClick();
		idle();
		// After the pause, the home grid's recent-study entry carries the saved database name,
		// position and word count.
		c.pause();
		Intent resume = tapGrid(home(), 2);
		assertEquals("kaoyan2013newwords.db", resume.getStringExtra("dbname"));
		assertEquals(22, resume.getIntExtra("bookpos", 0));
		assertEquals(60, resume.getIntExtra("wordscount", 0));
	}

	@Test
	public void reviewReminderPostsTheDueCountAndRearmsItsAlarm() {
		// Application start-up has already asked for the reminder service, and this is checked
		// before any other start is recorded.
		assertEquals(ReviewNotifyService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		long now = System.currentTimeMillis();
		// Two due words: apple at step 0 after 2h, and banana at step 4 after 3d, past its 2d
		// interval.
		add("apple", MAR_1, 0, now - 2 * HOUR);
		add("banana", MAR_1, 4, now - 3 * DAY);
		ServiceController<ReviewNotifyService> s = Robolectric.buildService(ReviewNotifyService.class).create().startCommand(0, 1);
		// Runs main-looper tasks due within three seconds of simulated time, so the service's
		// posted work can finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		NotificationManager nm = (NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("有2个单词需要复习", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PlayModeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("sourcetype", -1));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The next alarm should fire one hour from now, within a one-minute tolerance, and it
		// starts the service again.
		assertEquals(System.currentTimeMillis() + HOUR, alarm.triggerAtTime, 60 * 1000);
		assertEquals(ReviewNotifyService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// With reminders turned off in the default preferences, a second start posts no
		// notification, while an alarm stays scheduled.
		PreferenceManager.getDefaultSharedPreferences(ctx()).edit().putBoolean("reviewnotify", false).commit();
		nm.cancelAll();
		s.startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(nm).getNotification(1));
		assertTrue(alarms.peekNextScheduledAlarm() != null);
	}
}
