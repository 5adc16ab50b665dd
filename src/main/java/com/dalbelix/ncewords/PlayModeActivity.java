/*
 * Plays through a list of words one card at a time, in one of three layouts, with optional timed
 * auto-advance and spoken audio. onCreate first reads the source type, database name, start
 * position, word count and book id from the intent, then builds the views and posts a
 * PlayModeRefreshRunnable. refreshWord opens the matching word provider, seeks to the start
 * position and loads a card. The PlayMode* listener classes attached in initViews are built with
 * this activity and can reach its package-private fields and final methods. Play delay and mode
 * are kept in the PlayModeActivity preferences, and course progress is saved to bookstudyrecord on
 * pause.
 */
package com.dalbelix.ncewords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.ncewords.dao.CursorWordDataProvider;
import com.dalbelix.ncewords.dao.ReviewWordsProvider;
import com.dalbelix.ncewords.dao.UnknownWordsProvider;
import com.dalbelix.ncewords.dao.UserNotesStore;
import com.dalbelix.ncewords.dao.WordData;
import com.dalbelix.ncewords.dao.WordDataService;
import com.dalbelix.ncewords.download.PointsUtil;
import com.dalbelix.ncewords.download.ShareUtil;
import com.dalbelix.ncewords.model.WordAudioPlayer;
import com.umeng.analytics.MobclickAgent;

public class PlayModeActivity extends Activity {
	/**
	 * Values 0 to 2 are what is stored under "playmode". They choose the layout in updateViews and
	 * the animated container in showNextWord and showPreviousWord.
	 */
	private final static int PLAY_MODE_ONE = 0;
	private final static int PLAY_MODE_TWO = 1;
	private final static int PLAY_MODE_THREE = 2;
	
	int mPlayMode = PLAY_MODE_TWO; // 播放模式
	private int mSourceType; // 从课程界面，或生词本，或复习表打开。
	private int mOpenBookPos = 0; // 打开时的初始位置。
	/**
	 * Only passed on to the other modes and saved on pause; nothing here limits navigation by it.
	 */
	private int mWordsCount = 0;
	private int mBookId = 0;
	/**
	 * 载入生词播放时使用的原始数据
	 */
	private String mStrDBName = null;
	/**
	 * Null until initDataProvider runs; every navigation and load step goes through it.
	 */
	private WordDataService mDataProvider;
	
	/**
	 * Replaced on each loadCurrentWord. updateViews, the notebook and note methods, and
	 * playWordAudio all read it without a null check.
	 */
	WordData mCurrentWord;
	WordAudioPlayer mAudioPlayer;

	PlayModeTimerHandler mAutoPlayer;
	/**
	 * Mirrors whether startAutoPlay or stopAutoPlay ran last.
	 */
	boolean mAutoPlaying = false;

	int mPlayDelay = 1500;
	
	/**
	 * Tracks the provider's position. It is set from mOpenBookPos in initDataProvider and changes
	 * by one only when moveToNext or moveToPrevious succeeds. It feeds the course label, the
	 * extras passed to other modes and the saved progress.
	 */
	int mCurBookPos = 0;
	
	boolean mIsMute = false;
	
	GestureDetector mGestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playmodel3);
		// Hardware volume keys adjust the music stream while this activity is in front.
		getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Intent it = this.getIntent();
		android.util.Log.e("PlayModeActivity", it.toString());
		mSourceType = it.getIntExtra("sourcetype", 0);
		mStrDBName = it.getStringExtra("dbname");
		mOpenBookPos = it.getIntExtra("bookpos", 0);
		mWordsCount = it.getIntExtra("wordscount", 0);
		mBookId = it.getIntExtra("bookid", 0);
		Log.e("dbg0817", "PlayModeActivity onCreate mStrDBName=" + mStrDBName + " mSourceType=" + mSourceType + " mOpenBookPos=" + mOpenBookPos + " mBookId=" + mBookId);
		mAutoPlayer = new PlayModeTimerHandler(this);
		initViews();
		
		// Preferences are read after initViews, so the first updateViews applies the stored mode,
		// not the OrderTwo default checked in initViews.
		SharedPreferences settings = getSharedPreferences("PlayModeActivity", 0);
		mPlayDelay = settings.getInt("playdelay", 1500);
		mPlayMode = settings.getInt("playmode", PLAY_MODE_TWO);
		
		// Posting defers the runnable until onCreate has returned and the main looper reaches it,
		// so all views exist by then.
		Handler myHandler = new Handler();
		myHandler.post(new PlayModeRefreshRunnable(this));
	}
	
	/**
	 * The decor view and the scroll view share this listener.
	 */
	View.OnTouchListener mTouchListener = new PlayModeTouchListener(this);
	
	GestureDetector.SimpleOnGestureListener mGestureListener = new PlayModeGestureListener(this);

	/**
	 * Looks up every view, attaches listeners, builds both popups and wires touch handling. It
	 * must run before updateViews or either popup method, which use these fields unchecked.
	 */
	protected void initViews() {
		mRecycle = (TextView)findViewById(R.id.recyclelabel);
		mResideRl = (RelativeLayout)findViewById(R.id.residerl4);
		resideLLayout = (LinearLayout)findViewById(R.id.residel3);
		resideLLayout.setOnClickListener(new PlayModeShowSecondPanelListener(this));
		resideTxView = (TextView)findViewById(R.id.reside_text);
		resideTxView.setOnClickListener(new PlayModeShowPanelClickListener(this));		
		((Button)findViewById(R.id.reside_spk)).setOnClickListener(new PlayModeSpeakWordClickListener(this));
		mScrollShell = (LinearLayout) findViewById(R.id.resideshell);
		mWord = (TextView) findViewById(R.id.word);
		mBtnNext = (Button) findViewById(R.id.nextword);
		mBtnNext.setOnClickListener(new PlayModeNextClickListener(this));
		((Button) findViewById(R.id.speakword)).setOnClickListener(new PlayModeSpeakWordClickListener(this));
		mBtnFav = (Button) findViewById(R.id.favourite);
		mBtnFav.setOnClickListener(new PlayModeFavoriteClickListener(this));
		mScrollView = (ScrollView) findViewById(R.id.resideline4);
		mPhonetic = (TextView) findViewById(R.id.phonetic);
		// The phonetic line uses a font bundled in assets.
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/segoeui.ttf");
		mPhonetic.setTypeface(tf);

		mText1 = (TextView) findViewById(R.id.text1);
		mText2 = (TextView) findViewById(R.id.text2);
		mText3 = (TextView) findViewById(R.id.text3);
		mText4 = (TextView) findViewById(R.id.text4);
		mText5 = (TextView) findViewById(R.id.text5);
		mText6 = (TextView) findViewById(R.id.text6);
		mText7 = (TextView) findViewById(R.id.text7);
		mText8 = (TextView) findViewById(R.id.text8);
		// mLM1, mLM2 and mLM3 all resolve to the word-group title above text3 (text1 and text2
		// have no label); text3's check runs last in updateViews, so the title follows it.
		mLM1 = (TextView) findViewById(R.id.textview_wordgroup_title);
		mLM2 = (TextView) findViewById(R.id.textview_wordgroup_title);
		mLM3 = (TextView) findViewById(R.id.textview_wordgroup_title);
		mLM4 = (TextView) findViewById(R.id.textview_relatedwords_title);
		mLM7 = (TextView) findViewById(R.id.textview_root_title);
		mLM6 = (TextView) findViewById(R.id.textview_analyze_title);
		mLM5 = (TextView) findViewById(R.id.textview_synonyms_title);
		mLM8 = (TextView) findViewById(R.id.textview_antonym_title);
		
		mBtnNote = (Button) findViewById(R.id.button_showdetail);
		mBtnNote.setOnClickListener(new PlayModeNoteClickListener(this));
		((Button)findViewById(R.id.button_previous)).setOnClickListener(new PlayModePreviousClickListener(this));
		((Button)findViewById(R.id.button_next)).setOnClickListener(new PlayModeNextClickListener(this));
		mPlayBtn = (Button)findViewById(R.id.play_toggle);
		mPlayBtn.setOnClickListener(new PlayModePlayToggleListener(this));
		mDisplayModeBtn = (Button)findViewById(R.id.speed_toggle);
		mDisplayModeBtn.setOnClickListener(new PlayModeDisplayModeClickListener(this));
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View displayModePanel = layoutInflater.inflate(R.layout.popupspeed, null);
		// The last argument makes the popup focusable, so it takes input while shown. A background
		// drawable is set because a PopupWindow without one does not dismiss on outside touches.
		mDisplayModePopup = new PopupWindow(displayModePanel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mDisplayModePopup.setAnimationStyle(android.R.style.Animation_Dialog);
		mDisplayModePopup.setBackgroundDrawable(new BitmapDrawable());
		// 在外边点击可以关闭窗口
		mDisplayModePopup.setOutsideTouchable(true);
		mOrderGroup = (RadioGroup) displayModePanel.findViewById(R.id.OrderGroup);
		// OrderTwo matches the PLAY_MODE_TWO default; updateViews later re-checks the button for
		// the actual mode.
		mOrderGroup.check(R.id.OrderTwo);
		mOrderGroup.setOnCheckedChangeListener(new PlayModeOrderRadioListener(this));
		mIntervalBtn = (Button)findViewById(R.id.mode_toggle);
		mIntervalBtn.setOnClickListener(new PlayModeIntervalClickListener(this));
		View modePanel = layoutInflater.inflate(R.layout.modecontroller, null);
		mIntervalPopup = new PopupWindow(modePanel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mIntervalPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		mIntervalPopup.setBackgroundDrawable(new BitmapDrawable());
		// 在外边点击可以关闭窗口
		mIntervalPopup.setOutsideTouchable(true);
		RadioGroup modeGroup = (RadioGroup)modePanel.findViewById(R.id.modeGroup);
		// The interval popup always opens on its first option, whatever mPlayDelay holds.
		modeGroup.check(R.id.radiointerval1);
		modeGroup.setOnCheckedChangeListener(new PlayModeIntervalRadioListener(this));
		View decor = getWindow().getDecorView();
		decor.setOnTouchListener(mTouchListener);
		// Being long-clickable makes the view consume the touch stream, so later move and up
		// events keep reaching the touch listener.
		decor.setLongClickable(true);
		mScrollView.setOnTouchListener(mTouchListener);
		mScrollView.setLongClickable(true);
		
		mGestureDetector = new GestureDetector(mGestureListener);	
		// With long press off, a held finger is never reported as a long press to
		// mGestureListener.
		mGestureDetector.setIsLongpressEnabled(false);
	}
	
	/**
	 * 切换静音状态
	 */
	private void toggleMute() {
		// Only muting shows a toast; unmuting is silent.
		mIsMute = !mIsMute;
		if(mIsMute){
			Toast.makeText(this, "已经关闭语音播放", 2000).show();
		}
	}
	
	private void openTestMode(){
		Intent intent = new Intent(this, TestModeActivity.class);
		intent.putExtra("sourcetype", mSourceType);
		intent.putExtra("dbname", mStrDBName);
		// The current position is passed, not the opening one, so the next mode starts at the word
		// on screen now.
		intent.putExtra("bookpos", mCurBookPos);
		intent.putExtra("bookid", mBookId);
		intent.putExtra("wordscount", mWordsCount);
		startActivity(intent);
	}
	
	private void openBrowseMode(){
		Intent browIntent = new Intent(this, BrowseModeActivity.class);
		browIntent.putExtra("sourcetype", mSourceType);
		browIntent.putExtra("dbname", mStrDBName);
		// Same extras as openTestMode, so browse mode opens at the word on screen now.
		browIntent.putExtra("bookpos", mCurBookPos);
		browIntent.putExtra("bookid", mBookId);
		browIntent.putExtra("wordscount", mWordsCount);
		startActivity(browIntent);
	}
	
	private void openMainScreen(){
		Intent it = new Intent(this, MainActivity.class);
		startActivity(it);
	}
	
	private void openFeedback(){
		ShareUtil.showShareDialog(this);
	}
	
	final void startAutoPlay(){
		// Keeps the screen on while auto-playing; stopAutoPlay clears the flag and restores the
		// play icon.
		setKeepScreenOn(true);
		mAutoPlayer.start();
		mPlayBtn.setBackgroundResource(R.drawable.ic_media_pause);
		mAutoPlaying = true;
	}
	
	final void stopAutoPlay(){
		Log.e("wake", "stopAutoPlay IN");
		setKeepScreenOn(false);
		mAutoPlayer.stop();
		mPlayBtn.setBackgroundResource(R.drawable.ic_media_play);
		mAutoPlaying = false;
	}
	
	/**
	 * When no points remain, it stops auto-play, shows the install suggestion and awards 10
	 * points, then still advances. At the end of the list a toast shows and nothing reloads. A
	 * RemoteException leaves mCurBookPos unchanged but still animates and reloads the current
	 * word.
	 */
	final void showNextWord(){
		if(!PointsUtil.hasPoints(this)){
			if(mAutoPlaying){
				stopAutoPlay();
			}
			PointsUtil.showSuggestInstallDialog(this);
			PointsUtil.awardPoints(this, 10);
		}
		try {
			if (!mDataProvider.moveToNext()) {
				Toast.makeText(this, "课程结束.", 1500).show();				
				return;
			}else{
				mCurBookPos++;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Each mode animates what it shows: mode one the scroll view, mode two the shell, mode
		// three both.
		switch (mPlayMode) {
		case PLAY_MODE_ONE:
			mScrollView.startAnimation(createSlideInAnimation());
			break;
		case PLAY_MODE_TWO:
			mScrollShell.startAnimation(createSlideInAnimation());
			break;
		case PLAY_MODE_THREE:
			mScrollView.startAnimation(createSlideInAnimation());
			mScrollShell.startAnimation(createSlideInAnimation());
			break;
		default:
			break;
		}
		loadCurrentWord();
	}
	
	/**
	 * Mirrors showNextWord but moves back one and slides the card in from the left. At the first
	 * word a toast shows and the card stays.
	 */
	final void showPreviousWord(){
		if(!PointsUtil.hasPoints(this)){		
			if(mAutoPlaying){
				stopAutoPlay();
			}
			PointsUtil.showSuggestInstallDialog(this);
			PointsUtil.awardPoints(this, 10);
		}
		try {
			if (!mDataProvider.moveToPrevious()) {
				Toast.makeText(this, "已经是第一页.", 1500).show();				
				return;
			}else{
				mCurBookPos--;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		switch (mPlayMode) {
		case PLAY_MODE_ONE:
			mScrollView.startAnimation(createSlideOutAnimation());
			break;
		case PLAY_MODE_TWO:
			mScrollShell.startAnimation(createSlideOutAnimation());
			break;
		case PLAY_MODE_THREE:
			mScrollView.startAnimation(createSlideOutAnimation());
			mScrollShell.startAnimation(createSlideOutAnimation());
			break;
		default:
			break;
		}
		loadCurrentWord();
	}
	
	/**
	 * Every call adds the keyguard-dismiss, show-when-locked and turn-screen-on flags, and only
	 * FLAG_KEEP_SCREEN_ON is toggled. The attributes must be set back on the window for the change
	 * to apply; with no window nothing changes.
	 */
	private void setKeepScreenOn(boolean keepScreenOn){
		Log.e("wake", (keepScreenOn?"hold":" releas") + "ing wake lock");
		Window window = this.getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.flags |= (WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			params.flags |= (WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			params.flags |= (WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			if (keepScreenOn) {
				params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			} else {
				params.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			}
			window.setAttributes(params);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops auto-play and closes the audio player and stores before the framework tears the
		// activity down.
		releaseResources();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.playmode, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The title names the action the item will take: enable audio when muted, disable it
		// otherwise.
		MenuItem item = menu.findItem(R.id.mute);
		if(mIsMute){
			item.setTitle("开启语音");
		}else{
			item.setTitle("关闭语音");
		}		
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
        case R.id.test_mode:
        	openTestMode();
        	break;
        case R.id.browse_mode:
        	openBrowseMode();
        	break;
        case R.id.open_main:
        	openMainScreen();
        	break;
        case R.id.feedback:
        	openFeedback();
        	break;
        case R.id.mute:
        	toggleMute();
        	break;
        }
        // Every item is reported as handled, including ids not matched above.
        return true;
    }
	
	/**
	 * 确认是否从生词本删除当前单词
	 */
	public void confirmRemoveWord() {
		// The positive button hands removal to PlayModeDeleteWordListener; the negative goes to
		// DialogDismissListener.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定从生词本删除" + this.mCurrentWord.word + "?")
				.setPositiveButton("确定",
						new PlayModeDeleteWordListener(this)).setNegativeButton("取消",
						new DialogDismissListener(this)).show();
	}

	TextView mRecycle;
	RelativeLayout mResideRl;
	LinearLayout mScrollShell;
	LinearLayout resideLLayout;
	TextView resideTxView;
	TextView mWord;
	Button mBtnNext;
	Button mBtnFav;
	Button mPlayBtn;
	ScrollView mScrollView;
	TextView mPhonetic;
	TextView mText1;
	TextView mText2;
	TextView mText3;
	TextView mText4;
	TextView mText5;
	TextView mText6;
	TextView mLM1;
	TextView mText7;
	TextView mText8;
	
	TextView mLM2;
	TextView mLM3;
	TextView mLM4;
	TextView mLM5;
	TextView mLM6;
	TextView mLM7;
	TextView mLM8;
	
	Button mBtnNote;
	Button mDisplayModeBtn;
	Button mIntervalBtn;
	RadioGroup mOrderGroup;
	PopupWindow mDisplayModePopup;
	PopupWindow mIntervalPopup;

	/**
	 * Rounds to the nearest pixel. At density 1.5, 54 dip gives 54*1.5+0.5 = 81.5, which the cast
	 * truncates to 81.
	 */
	public int dipToPx(int dip){
		float scale = getResources().getDisplayMetrics().density;
		return (int)(dip * scale + 0.5f);
	}
	
	final void showDisplayModePopup(){
			// Negative offsets move the popup left of and above the anchor's bottom-left corner.
			// At density 2 that is 108 px left and 400 px up.
			int x = -dipToPx(54);
			int y = -dipToPx(200);
			mDisplayModePopup.showAsDropDown(mDisplayModeBtn, x, y);
	}

	final void showIntervalPopup(){
		// Same placement as the display-mode popup but lifted 240 dip instead of 200.
		int x = -dipToPx(54);
		int y = -dipToPx(240);
		mIntervalPopup.showAsDropDown(mIntervalBtn, x, y);
	}
	
	/**
	 * 返回当前正在学习的单词所属的课程。从1开始数，课程序号与界面上看到的一致。
	 */
	private int getCurrentCourse(){
		// Integer division. With 20 words per course, positions 0 to 19 give course 1, and
		// position 45 gives 45/20+1 = 3.
		int nCurCourse = mCurBookPos / SettingActivity.getWordsPerCourse(this) + 1;  
		Log.e("dbg2", "PlayModeActivity  getCurCourse  mCurBookPos=" + mCurBookPos + " nCurCourse=" + nCurCourse);
		return nCurCourse;
	}
	
	/**
	 * Mode one shows the scroll view and next button and hides mResideRl and the note button. Mode
	 * two swaps them, and mode three shows both panels with neither button.
	 */
	private void showModeOne() {
		mResideRl.setVisibility(View.INVISIBLE);
		mBtnNext.setVisibility(View.VISIBLE);
		mScrollView.setVisibility(View.VISIBLE);
		mBtnNote.setVisibility(View.INVISIBLE);
	}

	private void showModeTwo() {
		mScrollView.setVisibility(View.INVISIBLE);
		mBtnNote.setVisibility(View.VISIBLE);
		mResideRl.setVisibility(View.VISIBLE);
		mBtnNext.setVisibility(View.INVISIBLE);
	}

	private void showModeThree() {
		mResideRl.setVisibility(View.VISIBLE);
		mBtnNext.setVisibility(View.INVISIBLE);
		mScrollView.setVisibility(View.VISIBLE);
		mBtnNote.setVisibility(View.INVISIBLE);
	}

	/**
	 * Needs mCurrentWord and mNoteDao to be set. It applies the layout for mPlayMode and checks
	 * the matching radio button so the popup agrees, then fills every text field. Each
	 * label-and-text pair whose value is null or empty is hidden. An unknown mode value leaves the
	 * layout as it was.
	 */
	final void updateViews() {
		switch (mPlayMode) {
		case PLAY_MODE_ONE:
			mOrderGroup.check(R.id.OrderOne);
			showModeOne();
			break;
		case PLAY_MODE_TWO:
			mOrderGroup.check(R.id.OrderTwo);
			showModeTwo();
			break;
		case PLAY_MODE_THREE:
			mOrderGroup.check(R.id.OrderThree);
			showModeThree();
			break;
		default:
			break;
		}
		// The favourite icon follows the flag that loadCurrentWord sets from the notebook store.
		if (mCurrentWord.inNotebook) {
			mBtnFav.setBackgroundResource(R.drawable.ic_favorite);
		} else {
			mBtnFav.setBackgroundResource(R.drawable.ic_non_favorite);
		}
		updateNoteView();
		mWord.setText(mCurrentWord.word);
		mPhonetic.setText(mCurrentWord.phonetic);
		mText1.setText(mCurrentWord.explain);
		mText2.setText(mCurrentWord.example);
		mText3.setText(mCurrentWord.wordGroup);
		mText4.setText(mCurrentWord.relatedWords);
		mText5.setText(mCurrentWord.root);
		mText6.setText(mCurrentWord.analyze);
		mText7.setText(mCurrentWord.synonyms);
		mText8.setText(mCurrentWord.antonym);
		if (mCurrentWord.explain != null && !mCurrentWord.explain.equalsIgnoreCase("")) {
			mLM1.setVisibility(View.VISIBLE);
			mText1.setVisibility(View.VISIBLE);
		} else {
			mLM1.setVisibility(View.GONE);
			mText1.setVisibility(View.GONE);
		}
		if (mCurrentWord.example != null && !mCurrentWord.example.equalsIgnoreCase("")) {
			mLM2.setVisibility(View.VISIBLE);
			mText2.setVisibility(View.VISIBLE);
		} else {
			mLM2.setVisibility(View.GONE);
			mText2.setVisibility(View.GONE);
		}
		if (mCurrentWord.wordGroup != null && !mCurrentWord.wordGroup.equalsIgnoreCase("")) {
			mLM3.setVisibility(View.VISIBLE);
			mText3.setVisibility(View.VISIBLE);
		} else {
			mLM3.setVisibility(View.GONE);
			mText3.setVisibility(View.GONE);
		}
		if (mCurrentWord.relatedWords != null && !mCurrentWord.relatedWords.equalsIgnoreCase("")) {
			mLM4.setVisibility(View.VISIBLE);
			mText4.setVisibility(View.VISIBLE);
		} else {
			mLM4.setVisibility(View.GONE);
			mText4.setVisibility(View.GONE);
		}
		if (mCurrentWord.root != null && !mCurrentWord.root.equalsIgnoreCase("")) {
			// Labels are paired by content, not by number: root uses mLM7 with text5, and synonyms
			// use mLM5 with text7.
			mLM7.setVisibility(View.VISIBLE);
			mText5.setVisibility(View.VISIBLE);
		} else {
			mLM7.setVisibility(View.GONE);
			mText5.setVisibility(View.GONE);
		}
		if (mCurrentWord.analyze != null && !mCurrentWord.analyze.equalsIgnoreCase("")) {
			mLM6.setVisibility(View.VISIBLE);
			mText6.setVisibility(View.VISIBLE);
		} else {
			mLM6.setVisibility(View.GONE);
			mText6.setVisibility(View.GONE);
		}
		if (mCurrentWord.synonyms != null && !mCurrentWord.synonyms.equalsIgnoreCase("")) {
			mLM5.setVisibility(View.VISIBLE);
			mText7.setVisibility(View.VISIBLE);
		} else {
			mLM5.setVisibility(View.GONE);
			mText7.setVisibility(View.GONE);
		}	
		if (mCurrentWord.antonym != null && !mCurrentWord.antonym.equalsIgnoreCase("")) {
			mLM8.setVisibility(View.VISIBLE);
			mText8.setVisibility(View.VISIBLE);
		} else {
			mLM8.setVisibility(View.GONE);
			mText8.setVisibility(View.GONE);
		}	
		// The course label is derived from mCurBookPos through getCurrentCourse.
		String strRecyle = "第" + getCurrentCourse() + "课";
		mRecycle.setText(strRecyle);
	}
	
	protected Animation createSlideInAnimation() {
		// Starts one parent width to the right and ends in place over 500 ms, accelerating. A new
		// instance is built per call because mode three animates two containers at once.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	protected Animation createSlideOutAnimation() {
		// Like the slide-in animation but starts one parent width to the left; used when going
		// back.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	/**
	 * Works as a toggle. A word already in the notebook goes to the removal confirmation;
	 * otherwise it is inserted, flagged and the icon switched at once. Null or empty words do
	 * nothing.
	 */
	final void addToWordBook() {
		if (mCurrentWord.word != null
				&& !mCurrentWord.word.equalsIgnoreCase("")) {
			if (mCurrentWord.inNotebook) {
				confirmRemoveWord();
			} else {
				mWordBookDao.insertWord(mCurrentWord);
				Toast.makeText(this, mCurrentWord.word + "已加入生词本", 1000).show();
				mCurrentWord.inNotebook = true;
				mBtnFav.setBackgroundResource(R.drawable.ic_favorite);
			}
		}
	}
	
	private boolean isInWordBook(String strWord){
		// Null or empty words return false without querying the store.
		if(strWord == null || strWord.equals("")) return false;
		return mWordBookDao.containsWord(strWord);
	}

	/**
	 * Fetches the provider's current word, sets its notebook flag, redraws and schedules audio. A
	 * RemoteException skips all of that and leaves the previous card showing.
	 */
	final void loadCurrentWord(){
		try {
			mCurrentWord = mDataProvider.getCurrent();
			mCurrentWord.inNotebook = isInWordBook(mCurrentWord.word);
			updateViews();			
			playWordAudio();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// 累计播放的单词数目，每满20个处理一次积分。
		WordsApplication.activeCount++;
		// activeCount is static, so it persists across instances of this activity. The load that
		// takes it from 19 to 20 consumes one point and resets it to 0. The count rises even when
		// the fetch failed.
		if(WordsApplication.activeCount >= 20){
			PointsUtil.consumePoints(this, 1);
			WordsApplication.activeCount = 0;
		}
	}

	/**
	 * 根据来源类型初始化数据提供者及相关数据。
	 */
	private void initDataProvider(){
		// The provider class follows mSourceType. The notebook store below is always a separate
		// UnknownWordsProvider, whatever the source.
		switch(mSourceType){
		case 0:
			mDataProvider = new CursorWordDataProvider(this);
			break;
		case 1:
			mDataProvider = new UnknownWordsProvider(this);
			break;
		case 2:
			mDataProvider = new ReviewWordsProvider(this);
			break;
		}
		try {
				mDataProvider.openBook(mStrDBName);
				Log.e("dbg2", "PlayModeActivity  mDataProvider  SkipTo=" + mOpenBookPos);
				mDataProvider.moveToPosition(mOpenBookPos);
				// Copied only after the seek returns; if openBook or moveToPosition throws,
				// mCurBookPos keeps its old value.
				mCurBookPos = mOpenBookPos;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		mAudioPlayer = new WordAudioPlayer(this);
		mWordBookDao = new UnknownWordsProvider(this);
		mNoteDao = new UserNotesStore(this);
	}
	
	final void refreshWord(){
		// Order matters: loadCurrentWord uses mDataProvider, mWordBookDao and mNoteDao, which
		// initDataProvider creates.
		initDataProvider();
		loadCurrentWord();
	}
	
	private void releaseResources() {
		stopAutoPlay();
		Log.e("PlayModeActivity", "unInitData stopAutoPlay end");
		mAudioPlayer.release();
		try {
			// Closes in order provider, notebook, notes; an exception from one skips the closes
			// after it.
			mDataProvider.close();
			mWordBookDao.close();
			mNoteDao.close();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生词本
	 */
	UnknownWordsProvider mWordBookDao;
	UserNotesStore mNoteDao;
	
	private void playWordAudio() {
		Log.e("dbg0815", "PlayWordAudioDelay  mIsMute" + mIsMute);
		// Muting only stops new requests. Otherwise the audio is requested one second after the
		// card loads.
		if (mIsMute) {
			Log.e("dbg0815", "playWordAudio  mIsMute=true return ");
			return;
		}
		mAudioPlayer.requestPlayDelayed(mCurrentWord.word, 1000L);
	}
	
	final void updateNoteView(){
		String strNote = mNoteDao.getNotes(mCurrentWord.word);
		resideTxView.setText(strNote);
		// A null or empty note sets the strip to GONE, so it takes no space.
		if(strNote == null || strNote.equalsIgnoreCase("")){
			resideLLayout.setVisibility(View.GONE);
		}else{
			resideLLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Prefills the editor with the stored note. Save goes to PlayModeSaveNoteListener with the
	 * editor and dialog; cancel goes to DialogCancelListener.
	 */
	final void showNoteDialog(){
		Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.addnote);
		dialog.setCancelable(true);
		final EditText editNote = (EditText) dialog.findViewById(R.id.editnote);
		editNote.setText(mNoteDao.getNotes(mCurrentWord.word));
		Button buttonSave = (Button) dialog.findViewById(R.id.noteconfirm);
		buttonSave.setOnClickListener(new PlayModeSaveNoteListener(this, editNote, dialog));
		Button btnCancel = (Button) dialog.findViewById(R.id.notecancel);
		btnCancel.setOnClickListener(new DialogCancelListener(this, dialog));
		dialog.show();
	}
	
	@Override
	protected void onResume() {		
		super.onResume();		
		SharedPreferences settings = getSharedPreferences("PlayModeActivity", 0);
		// Re-reads delay and mode; a changed mode only takes effect at the next updateViews.
		mPlayDelay = settings.getInt("playdelay", 1500);
		mPlayMode = settings.getInt("playmode", PLAY_MODE_TWO);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Delay and mode are saved on every pause.
		SharedPreferences settings = getSharedPreferences("PlayModeActivity", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("playdelay", mPlayDelay); 
		editor.putInt("playmode", mPlayMode);
		editor.commit();
		// Only course-sourced sessions with a database name record progress. The position is
		// stored under the book id as key, along with the last book id, database name, word count
		// and position.
		if(mSourceType == 0 && mStrDBName != null && !mStrDBName.equalsIgnoreCase("")){
			SharedPreferences bookRecord = getSharedPreferences("bookstudyrecord", 0);
			SharedPreferences.Editor bookEditor = bookRecord.edit();
			bookEditor.putInt(Integer.toString(mBookId), mCurBookPos);
			bookEditor.putInt("lastbookid", mBookId);
			bookEditor.putString("dbname", mStrDBName);
			bookEditor.putInt("wordscount", mWordsCount);
			bookEditor.putInt("bookpos", mCurBookPos);
			bookEditor.commit();
			Log.e("dbg0817", "PlayModeActivity onDestroy mStrDBName=" + mStrDBName + " mSourceType=" + mSourceType + " mCurBookPos=" + mCurBookPos + " mBookId=" + mBookId);
		}
		MobclickAgent.onPause(this);
	}
}
