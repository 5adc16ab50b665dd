/*
 * Runs a four-choice vocabulary quiz over a word source chosen by the launching intent. onCreate
 * reads the extras and the saved quiz direction, binds the views, then posts a
 * TestModeRefreshRunnable to run after it returns. openBookData must run before nextWord, because
 * nextWord reads bookSource and refreshQuestion uses distractorSource and noteDao, all made there.
 * Each nextWord takes the source's current word, advances the cursor and bookPos, and redraws the
 * options. checkAnswer scores one selection per question and updates the right, wrong and rate
 * labels. onPause stores the quiz direction and, for source type 0, the book position.
 */
package com.dalbelix.ncewords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.ncewords.dao.ReviewWordsProvider;
import com.dalbelix.ncewords.dao.CursorWordDataProvider;
import com.dalbelix.ncewords.dao.UnknownWordsProvider;
import com.dalbelix.ncewords.dao.UserNotesStore;
import com.dalbelix.ncewords.dao.WordData;
import com.dalbelix.ncewords.dao.WordDataService;
import com.dalbelix.ncewords.dao.WordPicker;
import com.dalbelix.ncewords.download.PointsUtil;
import com.dalbelix.ncewords.download.ShareUtil;
import com.dalbelix.ncewords.model.WordAudioPlayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class TestModeActivity extends Activity
{
	/**
	 * Word cursor being quizzed; its class is picked from sourceType in openBookData, and nextWord
	 * reads the current word from it before advancing it.
	 */
	WordDataService bookSource;
	Button favoriteButton;
	/**
	 * Read from the "sourcetype" extra: 0, 1 and 2 select the three provider classes in
	 * openBookData, and only 0 makes onPause save book progress.
	 */
	int sourceType;
	WordData currentWord;
	TextView wordText;
	Button speakButton;
	LinearLayout noteLayout;
	TextView translationText;
	ScrollView scrollView;
	RadioGroup optionGroup;
	RadioButton optionA;
	RadioButton optionB;
	RadioButton optionC;
	RadioButton optionD;
	/**
	 * The option that holds the right answer, set by whichever show method ran last; checkAnswer
	 * compares the selected id with its id and marks it green.
	 */
	RadioButton correctOption;
	TextView rightText;
	TextView wrongText;
	TextView rateText;

	/**
	 * Supplies the wrong answers; both show methods read entries 0, 1 and 2 of the lists it
	 * returns.
	 */
	private WordPicker distractorSource;
	/**
	 * A separate unknown-word store from bookSource, used for membership checks, inserts and
	 * closing.
	 */
	UnknownWordsProvider vocabularyDao;
	UserNotesStore noteDao;
	GestureDetector gestureDetector;
	TextView lessonText;

	private WordAudioPlayer speechManager;
	String dbName = null;
	private int wordsCount;

	/**
	 * Session counters for checkAnswer; totalCount rises only when a selection is actually scored,
	 * so the rate is computed after it is at least 1.
	 */
	int totalCount = 0;
	int rightCount = 0;
	int wrongCount = 0;
	double maxRate = 100;
	private int bookId;
	/**
	 * Set by the first checkAnswer call for a question and cleared at the end of nextWord, so each
	 * question is scored at most once.
	 */
	boolean answered = false;

	/**
	 * 0 shows the English word and asks for its meaning; any other value shows the meaning and
	 * asks for the word. Saved under "testmode" in onPause and read back in onCreate.
	 */
	int testMode = 0;

	private int initialBookPos = 0;
	/**
	 * Starts at initialBookPos in openBookData and rises by one per word shown. Example: starting
	 * at 0, showing the first word makes it 1.
	 */
	int bookPos = 0;

	/**
	 * One listener instance serves all four options; bindViews attaches it to each.
	 */
	View.OnClickListener optionClickListener = new TestModeOptionClickListener(
			this);

	View.OnTouchListener optionTouchListener = new TestModeTouchListener(this);
	GestureDetector.SimpleOnGestureListener gestureListener = new TestModeGestureListener(
			this);

	/**
	 * Null or empty words are reported absent without querying the store.
	 */
	private boolean isInVocabulary(String word)
	{
		if (word == null || word.equals(""))
			return false;
		return this.vocabularyDao.containsWord(word);
	}

	/**
	 * Reopens the source at initialBookPos, not at the current bookPos, and shows the word there.
	 */
	final void reset()
	{
		this.openBookData();
		this.nextWord();
	}

	private void releaseResources()
	{
		// After a failed open only bookSource was made: the player and the stores stay null.
		if (speechManager != null)
			speechManager.release();
		try
		{
			bookSource.close();
			// noteDao is made right after vocabularyDao in openBookData, so a non-null
			// vocabularyDao means both exist.
			if (vocabularyDao != null)
			{
				vocabularyDao.close();
				noteDao.close();
			}
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Redraws the current word in the new direction without moving the cursor or changing the
	 * score or answered.
	 */
	private void setChoiceModeEnglish()
	{
		this.testMode = 0;
		this.refreshQuestion();
	}

	private void setChoiceModeChinese()
	{
		this.testMode = 1;
		this.refreshQuestion();
	}

	/**
	 * Passes the extras under the same keys onCreate reads here, carrying the current bookPos
	 * rather than the start position.
	 */
	private void openPlayMode()
	{
		Log.e("trace0815", "onMenuPlayMode IN");
		Intent intent = new Intent(this, PlayModeActivity.class);
		intent.putExtra("sourcetype", sourceType);
		intent.putExtra("dbname", dbName);
		intent.putExtra("bookpos", bookPos);
		intent.putExtra("wordscount", wordsCount);
		intent.putExtra("bookid", bookId);
		this.startActivity(intent);
	}

	/**
	 * Same extras as openPlayMode, sent to the browse screen.
	 */
	private void openBrowseMode()
	{
		Log.e("trace0815", "onMenuBroweMode IN");
		Intent intent = new Intent(this, BrowseModeActivity.class);
		intent.putExtra("sourcetype", sourceType);
		intent.putExtra("dbname", dbName);
		intent.putExtra("bookpos", bookPos);
		intent.putExtra("wordscount", wordsCount);
		intent.putExtra("bookid", bookId);
		this.startActivity(intent);
	}

	private void openMainMenu()
	{
		Intent intent = new Intent(this, MainActivity.class);
		this.startActivity(intent);
	}

	private void showFeedback()
	{
		ShareUtil.showShareDialog(this);
	}

	/**
	 * If opening fails, a toast is shown and the method returns before distractorSource,
	 * speechManager and the stores are made. On success, the cursor and bookPos both start at
	 * initialBookPos.
	 */
	private void openBookData()
	{
		switch (sourceType)
		{
		case 0:
			bookSource = new CursorWordDataProvider(this);
			break;
		case 1:
			bookSource = new UnknownWordsProvider(this);
			break;
		case 2:
			bookSource = new ReviewWordsProvider(this);
			break;

		default:
		}
		try
		{
			if (!bookSource.openBook(dbName))
			{
				Toast.makeText(this, "打开课本失败", 1000).show();
				return;
			} else
			{
				bookSource.moveToPosition(initialBookPos);
				bookPos = initialBookPos;
			}
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}

		this.distractorSource = new WordPicker(this, dbName);

		speechManager = new WordAudioPlayer(this);

		this.vocabularyDao = new UnknownWordsProvider(this);
		this.noteDao = new UserNotesStore(this);
	}

	/**
	 * When no points are left, the install dialog is shown and 10 points are granted, and the word
	 * is still shown.
	 */
	final void nextWord()
	{
		// 如果没有查词功能，则需要积分
		if (!PointsUtil.hasPoints(this))
		{
			// 提示安装广告，以获取积分
			PointsUtil.showSuggestInstallDialog(this);
			//但继续赠送一些积分
			PointsUtil.awardPoints(this, 10);
		}
		try
		{
			currentWord = bookSource.getCurrent();
			// A null word marks the end of the book: the previous question stays on screen and
			// bookPos and activeCount are left unchanged.
			if (currentWord.word == null)// 课本结束了
			{
				return;
			}

			// Looked up on every display, so the heart button reflects the store's current
			// contents.
			currentWord.inNotebook = this.isInVocabulary(currentWord.word);

			// Past the last word the cursor is put after it, so the next call finds the end.
			if (!bookSource.moveToNext())
				bookSource.moveToPosition(bookSource.getCount());
			bookPos++;
			refreshQuestion();
			answered = false;
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
		// 每查询20次单词，消耗一次积分
		WordsApplication.activeCount++;
		// activeCount is a static field of WordsApplication; on reaching 20 one point is consumed
		// and it restarts at 0. The end-of-book return above skips this step.
		if (WordsApplication.activeCount >= 20)
		{
			PointsUtil.consumePoints(this, 1);
			// 重置计数器
			WordsApplication.activeCount = 0;
		}
	}

	/**
	 * Lessons are numbered from 1 by integer division. Example: bookPos 45 with 20 words per
	 * lesson gives 45/20+1 = 3.
	 */
	private int currentLesson()
	{
		int nCurCourse = bookPos
				/ SettingActivity.getWordsPerCourse(this) + 1;
		Log.e("trace2", "PlayModeActivity  getCurCourse  mCurBookPos=" + bookPos
				+ " nCurCourse=" + nCurCourse);
		return nCurCourse;
	}

	/**
	 * Undoes the red and green marks checkAnswer applied and clears the selection, so a new
	 * question starts with no option checked.
	 */
	private void resetOptionStyles()
	{
		optionA.setButtonDrawable(R.drawable.checkbox_style_unknown);
		// 设置文本颜色
		optionA.setTextColor(Color.WHITE);

		optionB.setButtonDrawable(R.drawable.checkbox_style_unknown);
		optionB.setTextColor(Color.WHITE);

		optionC.setButtonDrawable(R.drawable.checkbox_style_unknown);
		optionC.setTextColor(Color.WHITE);

		optionD.setButtonDrawable(R.drawable.checkbox_style_unknown);
		optionD.setTextColor(Color.WHITE);

		optionGroup.clearCheck();

	}

	/**
	 * Needs currentWord set; rebuilds the options, heart, lesson title and note row from it. Runs
	 * both for a new word and when only the direction changes.
	 */
	private void refreshQuestion()
	{
		this.resetOptionStyles();

		if (testMode == 0)
		{
			this.showEnglishQuestion();
		} else
		{
			this.showChineseQuestion();
		}
		if (currentWord.inNotebook)
		{
			favoriteButton.setBackgroundResource(R.drawable.btnheart_on);
		} else
		{
			favoriteButton.setBackgroundResource(R.drawable.btnheart_off);
		}
		String lessonTitle = "第" + this.currentLesson() + "课";
		lessonText.setText(lessonTitle);
		refreshTranslation();
	}

	final void refreshTranslation()
	{
		// The note row is hidden whenever no note text is stored for the word.
		String translation = noteDao.getNotes(this.currentWord.word);
		translationText.setText(translation);
		if (translation == null || translation.equalsIgnoreCase(""))
		{
			noteLayout.setVisibility(View.GONE);
		} else
		{
			noteLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Prefills the input with the stored note; the OK and cancel listeners are given the input and
	 * the dialog.
	 */
	final void showEditWordDialog()
	{

		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle); // 全局style
		dialog.setContentView(R.layout.dialog_input_translation);
		dialog.setCancelable(true);
		EditText input = (EditText) dialog
				.findViewById(R.id.input_updatedialog);

		input.setText(noteDao.getNotes(this.currentWord.word));
		final Button button_ok = (Button) dialog.findViewById(R.id.OkButton);
		button_ok.setOnClickListener(new TestModeInputListener(this, input,
				dialog));
		final Button button_cancel = (Button) dialog
				.findViewById(R.id.CancelButton);
		button_cancel.setOnClickListener(new TestModeCancelListener(this,
				dialog));
		dialog.show();
	}

	/**
	 * nextInt(4) picks the slot (0 to 3) for the right meaning, and the three distractors fill the
	 * rest. Example: 2 puts the meaning in optionC and distractors 1, 0 and 2 in A, B and D. The
	 * list needs at least three entries, or get throws.
	 */
	private void showEnglishQuestion()
	{
		speakButton.setVisibility(View.VISIBLE);

		wordText.setText(this.currentWord.word);

		ArrayList<String> distractors = this.distractorSource
				.getRandomExplains(this.currentWord.word, this.currentWord.explain);
		int nRandomAnswer = new Random().nextInt(4);
		switch (nRandomAnswer)
		{
		case 0:
			optionA.setText(this.currentWord.explain);
			optionB.setText(distractors.get(0));
			optionC.setText(distractors.get(1));
			optionD.setText(distractors.get(2));
			correctOption = optionA;
			break;
		case 1:
			optionA.setText(distractors.get(0));
			optionB.setText(this.currentWord.explain);
			optionC.setText(distractors.get(1));
			optionD.setText(distractors.get(2));
			correctOption = optionB;
			break;
		case 2:
			optionA.setText(distractors.get(1));
			optionB.setText(distractors.get(0));
			optionC.setText(this.currentWord.explain);
			optionD.setText(distractors.get(2));
			correctOption = optionC;
			break;
		case 3:
			optionA.setText(distractors.get(2));
			optionB.setText(distractors.get(0));
			optionC.setText(distractors.get(1));
			optionD.setText(this.currentWord.explain);
			correctOption = optionD;
			break;
		default:
			Log.e("TestModeActivity",
					"nRandomAnswer error nRandomAnswer=" + nRandomAnswer);
		}

	}

	/**
	 * Mirrors showEnglishQuestion: the meaning is the prompt, the speak button is hidden, and the
	 * options are words, with the same slot layout for each random value.
	 */
	private void showChineseQuestion()
	{
		speakButton.setVisibility(View.GONE);

		wordText.setText(this.currentWord.explain);

		ArrayList<String> distractors = this.distractorSource
				.getRandomWords(this.currentWord.word);
		int nRandomAnswer = new Random().nextInt(4);
		switch (nRandomAnswer)
		{
		case 0:
			optionA.setText(this.currentWord.word);
			optionB.setText(distractors.get(0));
			optionC.setText(distractors.get(1));
			optionD.setText(distractors.get(2));
			correctOption = optionA;
			break;
		case 1:
			optionA.setText(distractors.get(0));
			optionB.setText(this.currentWord.word);
			optionC.setText(distractors.get(1));
			optionD.setText(distractors.get(2));
			correctOption = optionB;
			break;
		case 2:
			optionA.setText(distractors.get(1));
			optionB.setText(distractors.get(0));
			optionC.setText(this.currentWord.word);
			optionD.setText(distractors.get(2));
			correctOption = optionC;
			break;
		case 3:
			optionA.setText(distractors.get(2));
			optionB.setText(distractors.get(0));
			optionC.setText(distractors.get(1));
			optionD.setText(this.currentWord.word);
			correctOption = optionD;
			break;
		default:
			Log.e("TestModeActivity",
					"nRandomAnswer error nRandomAnswer=" + nRandomAnswer);
		}

	}

	/**
	 * Adding happens at once; removing goes through the confirmation dialog in
	 * confirmRemoveFromVocabulary.
	 */
	final void toggleFavorite()
	{

		if (currentWord.inNotebook)
		{
			confirmRemoveFromVocabulary();
		} else
		{
			this.addToVocabulary();
		}
	}

	/**
	 * Also called from checkAnswer after a wrong answer when auto-add is on in settings.
	 */
	private void addToVocabulary()
	{
		this.vocabularyDao.insertWord(currentWord);
		Toast.makeText(this, this.currentWord.word + "已加入生词本", 1000).show();
		currentWord.inNotebook = true;
		favoriteButton.setBackgroundResource(R.drawable.btnheart_on);
	}

	/**
	 * Warns only when the word has no recorded audio and TTS is unavailable, but asks the player
	 * to play in either case.
	 */
	final void playPronunciation()
	{
		// 语音合成数据包不存在，给出提示
		if (speechManager.isAudioMissing(currentWord.word)
				&& !AppConfig.ttsAvailable)
		{
			Toast.makeText(this, "语音数据不存在,请下载真人语音包或在设置界面安装TTS机器合成语音包", 2000)
					.show();
		}
		speechManager.requestPlay(currentWord.word);
	}

	/**
	 * Must run after setContentView, since every view is looked up by id in the current layout; it
	 * also resets the score labels to zero.
	 */
	protected void bindViews()
	{
		lessonText = (TextView) findViewById(R.id.LessonTitle);
		wordText = (TextView) findViewById(R.id.WordText);
		noteLayout = (LinearLayout) findViewById(R.id.btnPlayLayout_test);
		noteLayout.setOnClickListener(new TestModeNoteRowClickListener(this));
		translationText = (TextView) findViewById(R.id.ReviseText);
		translationText.setOnClickListener(new TestModeNoteTextClickListener(this));

		scrollView = (ScrollView) findViewById(R.id.ScrollView01);
		optionGroup = (RadioGroup) findViewById(R.id.RadioGroupOptions);
		optionGroup.clearCheck();

		optionA = (RadioButton) findViewById(R.id.RadioAnswer1);
		optionB = (RadioButton) findViewById(R.id.RadioAnswer2);
		optionC = (RadioButton) findViewById(R.id.RadioAnswer3);
		optionD = (RadioButton) findViewById(R.id.RadioAnswer4);
		optionA.setOnClickListener(optionClickListener);
		optionB.setOnClickListener(optionClickListener);
		optionC.setOnClickListener(optionClickListener);
		optionD.setOnClickListener(optionClickListener);
		// 预习按钮
		final Button btnPreview = (Button) this
				.findViewById(R.id.btnPreview_paly);
		btnPreview.setOnClickListener(new TestModeAnimateClickListener(this));
		// 收藏按钮
		this.favoriteButton = (Button) findViewById(R.id.btnMark_test);
		favoriteButton.setOnClickListener(new TestModeMarkClickListener(this));
		speakButton = (Button) findViewById(R.id.btnTransLate);
		speakButton.setOnClickListener(new TestModeSpeakClickListener(
				this));
		// 返回按钮
		final Button btnPlayBack = (Button) this.findViewById(R.id.btnPlayBack);
		btnPlayBack.setOnClickListener(new TestModeNoteClickListener(this));

		rightText = (TextView) this.findViewById(R.id.TextRight);
		wrongText = (TextView) this.findViewById(R.id.TextWrong);
		rateText = (TextView) this.findViewById(R.id.TextRate);

		rightText.setText("正确:0");
		wrongText.setText("错误:0");
		rateText.setText("正确率:0");

		// The same touch listener goes on the scroll view and on each option, so a gesture over
		// any of them reaches one handler.
		scrollView.setOnTouchListener(optionTouchListener);
		scrollView.setLongClickable(true);
		optionGroup.requestFocus();
		optionA.setOnTouchListener(optionTouchListener);
		optionA.setLongClickable(true);
		optionB.setOnTouchListener(optionTouchListener);
		optionB.setLongClickable(true);
		optionC.setOnTouchListener(optionTouchListener);
		optionC.setLongClickable(true);
		optionD.setOnTouchListener(optionTouchListener);
		optionD.setLongClickable(true);

		this.gestureDetector = new GestureDetector(gestureListener);

		// Long presses are not reported to gestureListener.
		this.gestureDetector.setIsLongpressEnabled(false);

	}

	/**
	 * answered is set before the null check, so a tap with no correctOption or no selection (-1)
	 * ends the question without counting it. Example: 3 right of 4 gives 3/4*100 = 75.0, shown
	 * with "#.0" as "75.0%".
	 */
	public void checkAnswer(int nSelectedId)
	{
		if (answered)
		{
			Log.e("TestModeActivity", "checkAnswer have answered");
			return;
		}
		answered = true;
		if (correctOption == null || nSelectedId == -1)
		{
			Log.e("TestModeActivity", "checkAnswer mRadio_Answer==null");
			return;
		}
		totalCount++;
		RadioButton selectChoice = (RadioButton) findViewById(nSelectedId);

		if (nSelectedId == correctOption.getId())
		{
			rightCount++;
		} else
		{
			// Only a wrong choice turns red; the right option is marked green below in both cases.
			selectChoice.setTextColor(Color.RED);
			selectChoice.setButtonDrawable(R.drawable.btnwrong);
			wrongCount++;
			// 回顾答错的题目
			if (SettingActivity.isAutoAddUnknownBook(this))
			{
				this.addToVocabulary();
			}
		}
		correctOption.setButtonDrawable(R.drawable.btnright);
		correctOption.setTextColor(Color.GREEN);

		rightText.setText("正确:" + rightCount);
		wrongText.setText("错误:" + wrongCount);
		double rightRate = (double) rightCount / totalCount
				* 100.0;
		Log.e("TestModeActivity", "mRight=" + rightCount + "mTotalCount="
				+ totalCount + "nRightRate=" + rightRate);
		DecimalFormat df = new DecimalFormat("#.0");
		rateText.setText("正确率:" + df.format(rightRate) + "%");
	}

 
	/**
	 * Builds a yes/no dialog naming the current word; nothing changes until one of the button
	 * listeners runs.
	 */
	public void confirmRemoveFromVocabulary()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("确定从生词本删除" + currentWord.word + "?")

				.setPositiveButton("确定",
						new TestModeDeleteWordListener(this))
				.setNegativeButton("取消",
						new TestModeDialogDismissListener(this));
		builder.show();
	}

	/**
	 * Slides in from one parent width to the right over 500 ms, speeding up as it goes.
	 */
	protected Animation createSlideInAnimation()
	{
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);

		animation.setDuration(500);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	/**
	 * The first question is not built here; it is posted to the handler and runs after onCreate
	 * returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 控制声音流
		this.getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);

		this.setContentView(R.layout.test_mode);
		// 接收Bundle值
		Intent myIntent = this.getIntent();
		this.sourceType = myIntent.getIntExtra("sourcetype", 0);
		dbName = myIntent.getStringExtra("dbname");
		this.initialBookPos = myIntent.getIntExtra("bookpos", 0);
		this.wordsCount = myIntent.getIntExtra("wordscount", 0);
		this.bookId = myIntent.getIntExtra("bookid", 0);

		Log.e("trace0817", "TestModeActivity onCreate mStrDBName=" + dbName
				+ " mSourceType=" + this.sourceType + " mBookId=" + this.bookId);
		SharedPreferences settings = getSharedPreferences("TestModeActivity",
				Activity.MODE_PRIVATE);
		this.testMode = settings.getInt("testmode", 0);
		
		this.bindViews();

		Handler myHandler = new Handler();
		myHandler.post(new TestModeRefreshRunnable(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(com.dalbelix.ncewords.R.menu.test_mode,
				menu);

		return true;
	}

	/**
	 * Releases the player and stores before the superclass teardown.
	 */
	@Override
	protected void onDestroy()
	{
		this.releaseResources();
		super.onDestroy();
	}

	/**
	 * Returns true for every item, including ones not handled here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
		case com.dalbelix.ncewords.R.id.ChoiceEnglish:
			this.setChoiceModeEnglish();
			break;
		case com.dalbelix.ncewords.R.id.ChoiceChinese:
			this.setChoiceModeChinese();
			break;
		case com.dalbelix.ncewords.R.id.PlayMode:
			this.openPlayMode();
			break;
		case com.dalbelix.ncewords.R.id.BrowseMode:
			this.openBrowseMode();
			break;
		case com.dalbelix.ncewords.R.id.main:
			this.openMainMenu();
			break;
		case com.dalbelix.ncewords.R.id.feedback:
			this.showFeedback();
			break;

		}
		return true;
	}

	

	/**
	 * Progress is saved only for source type 0 with a non-empty database name. The entry keyed by
	 * the book id keeps each book's own bookPos, while lastbookid, dbname, wordscount and bookpos
	 * describe the most recent book.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		// 保存SharedPreferences
		SharedPreferences settings = getSharedPreferences("TestModeActivity",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("testmode", this.testMode);
		editor.commit();

		// 保存课本的学习进度
		// 以SP格式记录当前课本
		if (sourceType == 0
				&& dbName != null
				&& !dbName.equalsIgnoreCase(""))
		{
			SharedPreferences params = this.getSharedPreferences(
					"bookstudyrecord",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor sp_editor = params.edit();
			sp_editor.putInt(Integer.toString(this.bookId), this.bookPos);
			sp_editor.putInt("lastbookid", this.bookId);
			sp_editor.putString("dbname", dbName);
			sp_editor
					.putInt("wordscount",
							this.wordsCount);
			sp_editor.putInt("bookpos", this.bookPos);

			sp_editor.commit();
		}
		
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/**
	 * Only the item that switches to the other direction is visible.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		MenuItem choiceEnglish = menu.findItem(R.id.ChoiceEnglish);
		MenuItem choiceChinese = menu.findItem(R.id.ChoiceChinese);
		if (this.testMode == 0)
		{
			choiceEnglish.setVisible(false);
			choiceChinese.setVisible(true);
		} else
		{
			choiceEnglish.setVisible(true);
			choiceChinese.setVisible(false);
		}
		return true;
	}
	@Override
	public void onResume()
	{
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	 
}
