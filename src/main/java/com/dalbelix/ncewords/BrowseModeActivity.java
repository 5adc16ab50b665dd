/*
 * Shows one page (lesson) of a word book as a list and pages through it, with a dialog for one
 * word's full details. onCreate reads the book's source type, database name, start position, word
 * count and id from the launching Intent, builds the adapter at that position, wires the views and
 * loads the first page. The adapter's position is the shared state: paging limits, the lesson
 * number in the title, the extras passed to the other modes and the saved study record all come
 * from it. onPause saves the show-explanation flag and, for source type 0 with a database name,
 * the current page start; onResume restores the flag.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.ncewords.dao.UserNotesStore;
import com.dalbelix.ncewords.dao.WordData;
import com.dalbelix.ncewords.download.ShareUtil;

public class BrowseModeActivity extends ListActivity {

	/**
	 * Passed unchanged to the other modes; only the value 0 (with a non-empty dbName) makes
	 * onPause save a study record.
	 */
	int sourceType;
	TextView pageTitle;
	Button showDetailButton;
	ListWordAdapter wordAdapter;
	private Button prevPageButton;
	private Button nextPageButton;
	/**
	 * Name of the preferences file that holds only the "showdetail" flag.
	 */
	private final String prefName = "BrowserModeActivity";
	GestureDetector gestureDetector;
	String dbName = null;
	/**
	 * Upper bound for nextPage; with the default 0, any non-negative position is treated as the
	 * last page.
	 */
	int wordsCount = 0;
	int bookId = 0;

	// Custom content view for Dialog
	final void showWordDetail(WordData wd) {
		// custom dialog
		final Dialog dialog = new Dialog(this,
				R.style.browser_mode_action_dialog);
		// Builds a fresh dialog on every call; nothing is cached between words.
		dialog.setContentView(R.layout.browser_mode_action_dlg);
		dialog.setCancelable(true);

		// set dialog close handler
		Button closeBt = (Button) dialog.findViewById(R.id.closeBt);
		closeBt.setOnClickListener(new BrowseDialogDismissListener(this, dialog));

		// set notes INFO
		final UserNotesStore un = new UserNotesStore(this);
		// The notes are read once, and the store is closed before the dialog is shown.
		String ns = un.getNotes(wd.word);
		un.close();
		LinearLayout noteCtn = (LinearLayout) dialog.findViewById(R.id.noteDisplayContainer);
		// Null or empty notes hide the whole notes container, not just the text.
		if (ns == null || ns.equalsIgnoreCase(""))
			noteCtn.setVisibility(View.GONE);
		else
			noteCtn.setVisibility(View.VISIBLE);
		TextView notes = (TextView) dialog.findViewById(R.id.wordNotes);
		notes.setText(ns);

		TextView spell = (TextView) dialog.findViewById(R.id.explainDlgSpell);
		spell.setText(wd.word);
		TextView spellSymbol = (TextView) dialog.findViewById(R.id.explainDlgSpellSymbol);
		// The typeface is loaded from assets each time the dialog opens and applies only to the
		// phonetic text.
		spellSymbol.setTypeface(Typeface.createFromAsset(getAssets(), "font/segoeui.ttf"));
		spellSymbol.setText(wd.phonetic);

		// set explain INFO
		TextView explanation1View = (TextView) dialog.findViewById(R.id.explainDlgD);
		TextView explanation2View = (TextView) dialog.findViewById(R.id.explainDlgE);
		TextView explanation3View = (TextView) dialog.findViewById(R.id.explainDlgJ);
		TextView explanation4View = (TextView) dialog.findViewById(R.id.explainDlgH);
		TextView explanation5View = (TextView) dialog.findViewById(R.id.explainDlgI);
		TextView explanation6View = (TextView) dialog.findViewById(R.id.explainDlgK);
		TextView explanation7View = (TextView) dialog.findViewById(R.id.explainDlgF);
		TextView explanation8View = (TextView) dialog.findViewById(R.id.explainDlgG);
		// set explain hints
		TextView explanation1Hint = (TextView) dialog.findViewById(R.id.explain_hint);
		TextView explanation2Hint = (TextView) dialog.findViewById(R.id.explain_hint_example);
		TextView explanation3Hint = (TextView) dialog.findViewById(R.id.explain_hint_wordgroup);
		TextView explanation4Hint = (TextView) dialog.findViewById(R.id.explain_hint2);
		TextView explanation5Hint = (TextView) dialog.findViewById(R.id.explain_hint3);
		TextView explanation6Hint = (TextView) dialog.findViewById(R.id.explain_hint4);
		TextView explanation7Hint = (TextView) dialog.findViewById(R.id.explain_hint5);
		TextView explanation8Hint = (TextView) dialog.findViewById(R.id.explain_hint6);
		// Pairs in order: explain with explain_hint, example with explain_hint_example, wordGroup
		// with explain_hint_wordgroup, then relatedWords, root, analyze, synonyms and antonym with
		// explain_hint2 to explain_hint6.
		explanation1View.setText(wd.explain);
		explanation2View.setText(wd.example);
		explanation3View.setText(wd.wordGroup);
		explanation4View.setText(wd.relatedWords);
		explanation5View.setText(wd.root);
		explanation6View.setText(wd.analyze);
		explanation7View.setText(wd.synonyms);
		explanation8View.setText(wd.antonym);
		// Each of the eight blocks follows the same rule: a null or empty field hides both its
		// hint label and its value, so the dialog shows only sections that have content.
		if (wd.explain == null || wd.explain.equalsIgnoreCase("")) {
			explanation1Hint.setVisibility(View.GONE);
			explanation1View.setVisibility(View.GONE);
		} else {
			explanation1Hint.setVisibility(View.VISIBLE);
			explanation1View.setVisibility(View.VISIBLE);
		}
		if (wd.example == null || wd.example.equalsIgnoreCase("")) {
			explanation2Hint.setVisibility(View.GONE);
			explanation2View.setVisibility(View.GONE);
		} else {
			explanation2Hint.setVisibility(View.VISIBLE);
			explanation2View.setVisibility(View.VISIBLE);
		}
		if (wd.wordGroup == null || wd.wordGroup.equalsIgnoreCase("")) {
			explanation3Hint.setVisibility(View.GONE);
			explanation3View.setVisibility(View.GONE);
		} else {
			explanation3Hint.setVisibility(View.VISIBLE);
			explanation3View.setVisibility(View.VISIBLE);
		}
		if (wd.relatedWords == null || wd.relatedWords.equalsIgnoreCase("")) {
			explanation4Hint.setVisibility(View.GONE);
			explanation4View.setVisibility(View.GONE);
		} else {
			explanation4Hint.setVisibility(View.VISIBLE);
			explanation4View.setVisibility(View.VISIBLE);
		}
		if (wd.root == null || wd.root.equalsIgnoreCase("")) {
			explanation5Hint.setVisibility(View.GONE);
			explanation5View.setVisibility(View.GONE);
		} else {
			explanation5Hint.setVisibility(View.VISIBLE);
			explanation5View.setVisibility(View.VISIBLE);
		}
		if (wd.analyze == null || wd.analyze.equalsIgnoreCase("")) {
			explanation6Hint.setVisibility(View.GONE);
			explanation6View.setVisibility(View.GONE);
		} else {
			explanation6Hint.setVisibility(View.VISIBLE);
			explanation6View.setVisibility(View.VISIBLE);
		}
		if (wd.synonyms == null || wd.synonyms.equalsIgnoreCase("")) {
			explanation7Hint.setVisibility(View.GONE);
			explanation7View.setVisibility(View.GONE);
		} else {
			explanation7Hint.setVisibility(View.VISIBLE);
			explanation7View.setVisibility(View.VISIBLE);
		}
		if (wd.antonym == null || wd.antonym.equalsIgnoreCase("")) {
			explanation8Hint.setVisibility(View.GONE);
			explanation8View.setVisibility(View.GONE);
		} else {
			explanation8Hint.setVisibility(View.VISIBLE);
			explanation8View.setVisibility(View.VISIBLE);
		}

		dialog.show();
	}

	/**
	 * Listeners for touch and gesture events.
	 */
	View.OnTouchListener touchListener = new WordListTouchListener(this);
	/**
	 * Field initializers run before onCreate, so both listeners already exist when bindViews
	 * attaches them; each is handed this activity.
	 */
	GestureDetector.SimpleOnGestureListener gestureListener = new SwipeGestureListener(this);

	private void bindViews() {
		pageTitle = (TextView) findViewById(R.id.kepititle);
		showDetailButton = (Button) findViewById(R.id.toggleshowexplanationbtn);
		showDetailButton.setOnClickListener(new ToggleExplainClickListener(this));

		prevPageButton = (Button) findViewById(R.id.previouspage);
		prevPageButton.setOnClickListener(new PrevPageClickListener(this));
		nextPageButton = (Button) findViewById(R.id.nextpage);
		nextPageButton.setOnClickListener(new NextPageClickListener(this));

		// register the handler
		getListView().setOnItemClickListener(new WordItemClickListener(this));
		// The detector is fed by gestureListener, while raw touches on the list go to
		// touchListener.
		gestureDetector = new GestureDetector(this, gestureListener);
		getListView().setOnTouchListener(touchListener);
	}

	/**
	 * 获取当前页的页码
	 */
	private int currentPageNumber() {
		int wordPosition = wordAdapter.getPosition();
		// The words-per-course setting is read at call time, so changing it between pages shifts
		// the computed lesson number.
		int wordsPerPage = SettingActivity.getWordsPerCourse(this);
		// The position is one past the page's last word once the page is loaded; with 20 words per
		// course, position 1 to 20 gives page 1 and position 60 gives page 3.
		return (wordPosition - 1) / wordsPerPage + 1;
	}

	/**
	 * 前往前一页
	 */
	final void previousPage() {
		// A position no greater than one page's size means the first page is loaded; with 20 per
		// course, position 20 gives the first-page toast.
		if (wordAdapter.getPosition() <= SettingActivity
				.getWordsPerCourse(this)) {
			Toast.makeText(this, "已经是第一页", 2000).show();
		} else {
			// animation
			this.getListView().startAnimation(this.previousPageAnimation());
			// The slide animation starts before the adapter steps back, so the new rows slide in.
			wordAdapter.previousPage();
			wordAdapter.notifyDataSetChanged();
			String title = "第" + currentPageNumber() + "课";
			pageTitle.setText(title);
			// Scrolls back to the first row so the new page starts at its top.
			getListView().setSelection(0);
		}
	}

	/**
	 * 前往下一页
	 */
	final void nextPage() {
		// Reaching wordsCount means the last word is already loaded; with 60 words and 20 per
		// page, position 60 gives the last-page toast.
		if (wordAdapter.getPosition() >= wordsCount) {
			Toast.makeText(this, "已经是最后一页", 2000).show();
		} else {
			// animation
			this.getListView().startAnimation(this.nextPageAnimation());
			// The same call that loads the first page in onCreate; here it loads the next page
			// from the current position.
			wordAdapter.loadWords();
			wordAdapter.notifyDataSetChanged();
			String title = "第" + currentPageNumber() + "课";
			pageTitle.setText(title);
			getListView().setSelection(0);
		}
	}

	/**
	 * Test, play and browse-all launches send the same five extras and differ only in the target
	 * activity; bookpos is the adapter's current position.
	 */
	private void startTestMode() {
		Intent in = new Intent(this, TestModeActivity.class);
		in.putExtra("sourcetype", this.sourceType);
		in.putExtra("dbname", this.dbName);
		in.putExtra("bookpos", this.wordAdapter.getPosition());
		in.putExtra("bookid", this.bookId);
		in.putExtra("wordscount", this.wordsCount);
		this.startActivity(in);
	}

	private void startPlayMode() {
		Intent in = new Intent(this, PlayModeActivity.class);
		in.putExtra("sourcetype", this.sourceType);
		in.putExtra("dbname", this.dbName);
		in.putExtra("bookpos", this.wordAdapter.getPosition());
		in.putExtra("bookid", this.bookId);
		in.putExtra("wordscount", this.wordsCount);
		this.startActivity(in);
	}

	private void openMainScreen() {
		Intent in = new Intent(this, MainActivity.class);
		this.startActivity(in);
	}

	private void openFeedback() {
		ShareUtil.showShareDialog(this);
	}

	private void startBrowseAll() {
		Intent in = new Intent(this, BrowseAllActivity.class);
		in.putExtra("sourcetype", this.sourceType);
		in.putExtra("dbname", this.dbName);
		in.putExtra("bookpos", this.wordAdapter.getPosition());
		in.putExtra("bookid", this.bookId);
		in.putExtra("wordscount", this.wordsCount);
		this.startActivity(in);
	}

	protected Animation nextPageAnimation() {
		// Slides the list in from one full width to the right over 500 ms, speeding up as it goes.
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		trans.setDuration(500);
		trans.setInterpolator(new AccelerateInterpolator());
		return trans;
	}

	protected Animation previousPageAnimation() {
		// Mirror of nextPageAnimation: slides in from one full width to the left.
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0);
		trans.setDuration(500);
		trans.setInterpolator(new AccelerateInterpolator());
		return trans;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Volume keys adjust the media stream while this screen is shown.
		this.getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.browse_mode);

		Intent in = this.getIntent();
		sourceType = in.getIntExtra("sourcetype", 0);
		dbName = in.getStringExtra("dbname");
		int bookPos = in.getIntExtra("bookpos", 0);
		wordsCount = in.getIntExtra("wordscount", 0);
		bookId = in.getIntExtra("bookid", 0);

		// create the adapter
		wordAdapter = new ListWordAdapter(this, bookId, sourceType, dbName,
				bookPos);

		// set the adapter
		this.setListAdapter(wordAdapter);

		// Must run before the title is set, because pageTitle is assigned in bindViews.
		bindViews();

		// load words
		wordAdapter.loadWords();
		String title = "第" + currentPageNumber() + "课";
		pageTitle.setText(title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Releases the adapter's resources before the activity itself is torn down.
		wordAdapter.release();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored; the method returns true for every item, including ids
		// not listed.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.main_menu_play_mode:
			this.startPlayMode();
			break;
		case R.id.main_menu_browse_all:
			this.startBrowseAll();
			break;
		case R.id.main_menu_test_mode:
			this.startTestMode();
			break;
		case R.id.main_menu_to_homepage:
			this.openMainScreen();
			break;
		case R.id.main_menu_feedback:
			this.openFeedback();
			break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Save show-explanation state
		SharedPreferences explanationPrefs = this.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor explanationEditor = explanationPrefs.edit();
		explanationEditor.putBoolean("showdetail", wordAdapter.isShowExplanation());
		// commit writes synchronously, so the flag is stored before the activity can be killed.
		explanationEditor.commit();
		// Save state
		if (sourceType == 0 && dbName != null
				&& !dbName.equalsIgnoreCase("")) {
			SharedPreferences sp = this.getSharedPreferences("bookstudyrecord",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ep = sp.edit();
			// The position is stored twice: once keyed by book id, and once as "bookpos" together
			// with "lastbookid" for the most recent book. It is the first word of the page shown.
			int pageStart = wordAdapter.getPosition() - wordAdapter.getCount();
			ep.putInt(Integer.toString(bookId), pageStart);
			ep.putInt("lastbookid", bookId);
			ep.putString("dbname", dbName);
			ep.putInt("wordscount", wordsCount);
			ep.putInt("bookpos", pageStart);
			ep.commit();
		}
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Load show-explanation state
		SharedPreferences explanationPrefs = this.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		// Defaults to true when nothing has been saved, so explanations start visible.
		boolean showDetail = explanationPrefs.getBoolean("showdetail", true);
		if (showDetail) {
			// The button shows the action it will take, so "hide" is shown while explanations are
			// visible.
			showDetailButton.setText("隐藏释义");
		} else {
			showDetailButton.setText("显示释义");
		}
		wordAdapter.setShowExplanation(showDetail);
		// Redraws the rows so they match the restored flag.
		wordAdapter.notifyDataSetChanged();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
