/*
 * Mode picker: it reads the source, book and word count from the starting intent and sizes a
 * lesson picker from the word count and the words-per-course setting. On start it forwards the
 * same extras, plus the chosen lesson's word offset, to the play, browse or test screen.
 */
package com.dalbelix.ncewords;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import com.dalbelix.ncewords.dao.UnknownWordsProvider;

/**
 * Lets the user pick a lesson of a book (or of the word book) and a study mode, then starts it.
 */
public class ModeSelectActivity extends Activity {

	int selectMode = 0;
	int wordsCount = 0;
	int sourceType = 0;
	int bookId = 0;
	String dbName = null;
	NumberPicker lessonPicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modeselect);

		Intent in = getIntent();
		sourceType = in.getIntExtra("sourcetype", 0);
		bookId = in.getIntExtra("bookid", 0);
		dbName = in.getStringExtra("dbname");
		wordsCount = in.getIntExtra("wordscount", 0);
		// Source type 1 is the unknown-words book, whose count comes from the provider rather than
		// from the intent.
		if (sourceType == 1) {
			UnknownWordsProvider provider = new UnknownWordsProvider(this);
			provider.openBook("");
			wordsCount = provider.getCount();
			provider.close();
		}

		int perCourse = SettingActivity.getWordsPerCourse(this);
		lessonPicker = (NumberPicker) findViewById(R.id.lessonPicker);
		lessonPicker.setMinValue(1);
		// Ceiling division: 60 words at 20 per course give (60+19)/20 = 3 lessons, and 61 words
		// give 4. An empty book still shows lesson 1.
		lessonPicker.setMaxValue(Math.max(1, (wordsCount + perCourse - 1) / perCourse));

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.ModeRadioGroup);
		radioGroup.setOnCheckedChangeListener(new ModeCheckListener(this));
		Button startButton = (Button) findViewById(R.id.button_start);
		startButton.setOnClickListener(new StartClickListener(this));
	}

	private void startMode(Class<?> cls) {
		Intent in = new Intent(this, cls);
		in.putExtra("sourcetype", sourceType);
		in.putExtra("bookid", bookId);
		in.putExtra("dbname", dbName);
		in.putExtra("wordscount", wordsCount);
		// The offset of the chosen lesson's first word: lesson 3 at 20 per course gives 40. The
		// setting is read again here, so it matches the picker only if it has not changed since
		// onCreate.
		in.putExtra("bookpos", (lessonPicker.getValue() - 1) * SettingActivity.getWordsPerCourse(this));
		startActivity(in);
	}

	final void startPlayMode() {
		startMode(PlayModeActivity.class);
	}

	final void startBrowseMode() {
		startMode(BrowseModeActivity.class);
	}

	final void startTestMode() {
		startMode(TestModeActivity.class);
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
