/*
 * Exercises play mode, test mode and WordsPlayService against the bundled book. setUp grants 100
 * points and reads the book's first eight words, which the tests use as expected values. Each
 * activity is built from the Intent ModeSelectActivity would send for lesson 1, then driven by
 * buttons, menu items, popups and swipes. The tests check the word shown, toasts, dialogs, the
 * word book, the notes store, the points and the saved study record. The service test reaches the
 * same binder through raw Parcel transactions and through the local IWordPlayService object.
 */
package com.dalbelix.ncewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.CursorWordDataProvider;
import com.dalbelix.ncewords.dao.UnknownWordsProvider;
import com.dalbelix.ncewords.dao.UserNotesStore;
import com.dalbelix.ncewords.dao.WordData;
import com.dalbelix.ncewords.download.PointsUtil;
import com.dalbelix.ncewords.model.IWordPlayService;
import com.dalbelix.ncewords.model.WordsPlayService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Play mode, test mode and the word-play service on the bundled book. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlayTestModeTest {
    private static final String DB = "kaoyan2013newwords.db";
    private Application app;
    /**
     * Filled in setUp. JUnit builds a new instance for each test, so the list always holds exactly
     * the first eight words.
     */
    private final List<WordData> words = new ArrayList<WordData>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Awarding 100 points first keeps ordinary moves away from the out-of-points path, which
        // the points test empties on purpose.
        PointsUtil.awardPoints(app, 100);
        CursorWordDataProvider book = new CursorWordDataProvider(app);
        assertTrue(book.openBook(DB));
        // Each pass takes the word under the provider's position and then advances, so
        // words.get(i) is the word at bookpos i for i from 0 to 7.
        for (int i = 0; i < 8; i++) {
            words.add(book.getCurrent());
            book.moveToNext();
        }
        book.close();
    }

    /** The Intent ModeSelectActivity sends for lesson 1 of the bundled book. */
    private Intent modeIntent(Class<?> cls) {
        Intent intent = new Intent(app, cls);
        intent.putExtra("sourcetype", 0);
        intent.putExtra("bookid", 1);
        intent.putExtra("dbname", DB);
        intent.putExtra("wordscount", 60);
        intent.putExtra("bookpos", 0);
        return intent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A quick finger drag across the view, as the gesture detectors see it. */
    private static void swipe(View view, float fromX, float toX) {
        // Down, move and up events go 10 ms apart along y = 200, with no idling, since callers
        // read the result at once. A drag from 400 to 100 moves one word on, and a drag from 100
        // to 400 moves one back.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private boolean inWordBook(String word) {
        // The provider is closed after the single lookup so no database handle stays open between
        // checks.
        UnknownWordsProvider book = new UnknownWordsProvider(app);
        boolean in = book.containsWord(word);
        book.close();
        return in;
    }

    // ---- play mode ----

    @Test
    public void playModeStepsThroughTheLessonAndKeepsWordBookAndNotes() {
        ActivityController<PlayModeActivity> controller = Robolectric.buildActivity(PlayModeActivity.class, modeIntent(PlayModeActivity.class)).setup();
        PlayModeActivity a = controller.get();
        // Lesson 1 opens on word 0 with its explanation and the title "第1课". The next and previous
        // buttons and the two swipe directions each move exactly one word.
        assertEquals(words.get(0).word, text(a.findViewById(R.id.word)));
        assertEquals(words.get(0).explain, text(a.findViewById(R.id.text1)));
        assertEquals("第1课", text(a.findViewById(R.id.recyclelabel)));

        a.findViewById(R.id.button_next).performClick();
        assertEquals(words.get(1).word, text(a.mWord));
        a.findViewById(R.id.button_previous).performClick();
        assertEquals(words.get(0).word, text(a.mWord));
        swipe(a.mScrollView, 400, 100);
        assertEquals(words.get(1).word, text(a.mWord));
        swipe(a.mScrollView, 100, 400);
        assertEquals(words.get(0).word, text(a.mWord));

        // favourite: add, then remove after the confirmation
        a.findViewById(R.id.favourite).performClick();
        assertEquals(words.get(0).word + "已加入生词本", ShadowToast.getTextOfLatestToast());
        assertTrue(inWordBook(words.get(0).word));
        a.findViewById(R.id.favourite).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(inWordBook(words.get(0).word));

        // note dialog (the middle button of display mode two), then the note panel reveals the sections
        a.findViewById(R.id.button_showdetail).performClick();
        // Confirming closes the dialog, shows the note in reside_text and stores it. The scroll
        // view with the sections stays INVISIBLE until the residel3 panel is tapped.
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.editnote)).setText("my note");
        note.findViewById(R.id.noteconfirm).performClick();
        assertFalse(note.isShowing());
        assertEquals("my note", text(a.findViewById(R.id.reside_text)));
        assertEquals("my note", new UserNotesStore(app).getNotes(words.get(0).word));
        assertEquals(View.INVISIBLE, a.mScrollView.getVisibility());
        a.findViewById(R.id.residel3).performClick();
        assertEquals(View.VISIBLE, a.mScrollView.getVisibility());

        // After one more step, pausing records bookpos 1 and the database in "bookstudyrecord",
        // the record the home screen's recent study reads.
        a.findViewById(R.id.button_next).performClick();
        controller.pause();
        assertEquals(1, app.getSharedPreferences("bookstudyrecord", 0).getInt("bookpos", -1));
        assertEquals(DB, app.getSharedPreferences("bookstudyrecord", 0).getString("dbname", null));
    }

    @Test
    public void playModeAutoPlaysOnTheTimerAndSwitchesDisplayModeAndDelay() {
        PlayModeActivity a = Robolectric.buildActivity(PlayModeActivity.class, modeIntent(PlayModeActivity.class)).setup().get();
        // delay popup: 5 s
        a.findViewById(R.id.mode_toggle).performClick();
        assertTrue(a.mIntervalPopup.isShowing());
        a.mIntervalPopup.getContentView().findViewById(R.id.radiointerval3).performClick();
        assertFalse(a.mIntervalPopup.isShowing());
        assertEquals(5000, a.mPlayDelay);

        // Starting play moves to word 1 at once. With 5000 ms between words, 7000 ms more move it
        // only once, to word 2; after play is toggled off, 20 s pass with no change.
        a.findViewById(R.id.play_toggle).performClick();
        idle();
        assertEquals(words.get(1).word, text(a.mWord));
        idleFor(5000 + 2000);
        assertEquals(words.get(2).word, text(a.mWord)); // one word per tick
        a.findViewById(R.id.play_toggle).performClick();
        idleFor(20000);
        assertEquals(words.get(2).word, text(a.mWord));

        // display-mode popup: mode one shows the sections and hides the second panel
        a.findViewById(R.id.speed_toggle).performClick();
        assertTrue(a.mDisplayModePopup.isShowing());
        a.mDisplayModePopup.getContentView().findViewById(R.id.OrderOne).performClick();
        assertFalse(a.mDisplayModePopup.isShowing());
        assertEquals(View.VISIBLE, a.mScrollView.getVisibility());
        assertEquals(View.INVISIBLE, a.mResideRl.getVisibility());
        // Display mode one shows the nextword button, and tapping it steps to word 3.
        assertEquals(View.VISIBLE, a.findViewById(R.id.nextword).getVisibility());
        a.findViewById(R.id.nextword).performClick();
        assertEquals(words.get(3).word, text(a.mWord));

        // the top speak button speaks the card's word, as the panel's does
        a.findViewById(R.id.speakword).performClick();
        // The speak tap leaves the popup closed and shows the missing-voice toast; after idling,
        // text-to-speech holds word 3 as its last spoken text.
        assertFalse(a.mDisplayModePopup.isShowing());
        assertEquals("语音数据不存在,请下载真人语音包或在设置界面安装TTS机器合成语音包", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(words.get(3).word, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    /** At the book's ends the card keeps its word and the toast says why. */
    @Test
    public void playModeKeepsTheWordAtTheEndsOfTheBook() {
        // bookpos 59 is the last of 60 words: next only toasts and keeps it, and previous goes to
        // the word before it. Starting at 0, previous only toasts, and the card keeps word 0 and
        // its explanation.
        PlayModeActivity a = Robolectric.buildActivity(PlayModeActivity.class, modeIntent(PlayModeActivity.class).putExtra("bookpos", 59)).setup().get();
        assertEquals("perceive", text(a.mWord));
        a.findViewById(R.id.button_next).performClick();
        assertEquals("课程结束.", ShadowToast.getTextOfLatestToast());
        assertEquals("perceive", text(a.mWord));
        a.findViewById(R.id.button_previous).performClick();
        assertEquals("paradox", text(a.mWord));

        a = Robolectric.buildActivity(PlayModeActivity.class, modeIntent(PlayModeActivity.class)).setup().get();
        a.findViewById(R.id.button_previous).performClick();
        assertEquals("已经是第一页.", ShadowToast.getTextOfLatestToast());
        assertEquals(words.get(0).word, text(a.mWord));
        assertEquals(words.get(0).explain, text(a.findViewById(R.id.text1)));
    }

    @Test
    public void playModeMenuMutesAndOpensTheOtherModes() {
        PlayModeActivity a = Robolectric.buildActivity(PlayModeActivity.class, modeIntent(PlayModeActivity.class)).setup().get();
        // One step puts the screen at bookpos 1, and the test-mode Intent carries that position
        // and the database. Mute answers with its toast, and browse mode and home are checked only
        // by target.
        a.findViewById(R.id.button_next).performClick();
        shadowOf(a).clickMenuItem(R.id.mute);
        assertEquals("已经关闭语音播放", ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(R.id.test_mode);
        Intent test = shadowOf(a).getNextStartedActivity();
        assertEquals(TestModeActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(1, test.getIntExtra("bookpos", -1));
        assertEquals(DB, test.getStringExtra("dbname"));
        shadowOf(a).clickMenuItem(R.id.browse_mode);
        assertEquals(BrowseModeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.open_main);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** PointsUtil as written: out of points, a move still goes ahead, suggests the offers and gives 10; every 20 words cost 1. */
    @Test
    public void playModeSpendsPointsEveryTwentyWordsAndGivesTenWhenEmpty() {
        // Points are emptied and WordsApplication.activeCount is zeroed before building. The first
        // move still shows word 1, opens a suggestion dialog and leaves 10 points. Eighteen more
        // moves bring the words shown to twenty, positions 0 to 19, and one point is spent,
        // leaving 9.
        PointsUtil.consumePoints(app, PointsUtil.getPoints(app));
        WordsApplication.activeCount = 0;
        PlayModeActivity a = Robolectric.buildActivity(PlayModeActivity.class, modeIntent(PlayModeActivity.class)).setup().get();
        a.findViewById(R.id.button_next).performClick();
        assertEquals(words.get(1).word, text(a.mWord));
        AlertDialog suggest = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(suggest.isShowing());
        assertEquals(10, PointsUtil.getPoints(app));
        for (int i = 0; i < 18; i++) {
            a.findViewById(R.id.button_next).performClick();
        }
        assertEquals(9, PointsUtil.getPoints(app));
    }

    // ---- test mode ----

    @Test
    public void testModeScoresAnswersInBothDirections() {
        TestModeActivity a = Robolectric.buildActivity(TestModeActivity.class, modeIntent(TestModeActivity.class)).setup().get();
        // correctOption holds word 0's explanation; answering it gives 1 right and a rate of 1 / 1
        // = 100.0%.
        assertEquals(words.get(0).word, text(a.wordText));
        assertEquals("第1课", text(a.findViewById(R.id.LessonTitle)));
        assertEquals(words.get(0).explain, text(a.correctOption));
        a.correctOption.performClick();
        assertEquals("正确:1", text(a.findViewById(R.id.TextRight)));
        assertEquals("正确率:100.0%", text(a.findViewById(R.id.TextRate)));

        a.findViewById(R.id.btnPreview_paly).performClick();
        assertEquals(words.get(1).word, text(a.wordText));
        // The wrong pick is whichever of options A and B is not correct. It counts 1 wrong for a
        // rate of 1 / 2 = 50.0%, turns the option's text red and adds word 1 to the word book.
        // Picking the correct option afterwards leaves the right count at 1.
        RadioButton wrong = a.correctOption == a.optionA ? a.optionB : a.optionA;
        wrong.performClick();
        assertEquals("错误:1", text(a.findViewById(R.id.TextWrong)));
        assertEquals("正确率:50.0%", text(a.findViewById(R.id.TextRate)));
        assertEquals(Color.RED, wrong.getCurrentTextColor());
        assertTrue(inWordBook(words.get(1).word)); // autoaddunknowbook is on by default
        a.correctOption.performClick(); // a question counts once
        assertEquals("正确:1", text(a.findViewById(R.id.TextRight)));

        // explain -> word, next question by fling
        shadowOf(a).clickMenuItem(R.id.ChoiceChinese);
        // The ChoiceChinese item reverses the current question: the prompt shows the explanation
        // and the correct option the spelling. After the fling the question is word 2 in that
        // direction, the translate button is GONE and no other option repeats the answer.
        assertEquals(words.get(1).explain, text(a.wordText));
        assertEquals(words.get(1).word, text(a.correctOption));
        swipe(a.scrollView, 400, 100);
        assertEquals(words.get(2).explain, text(a.wordText));
        assertEquals(words.get(2).word, text(a.correctOption));
        assertEquals(View.GONE, a.findViewById(R.id.btnTransLate).getVisibility());
        for (RadioButton option : new RadioButton[] {a.optionA, a.optionB, a.optionC, a.optionD}) {
            if (option != a.correctOption) assertFalse(words.get(2).word.equals(text(option)));
        }
    }

    @Test
    public void testModeFavouriteNotePronounceAndMenu() {
        TestModeActivity a = Robolectric.buildActivity(TestModeActivity.class, modeIntent(TestModeActivity.class)).setup().get();
        String word = words.get(0).word;
        // The mark button toggles word 0 in the word book; removal needs the positive button of
        // the confirmation.
        a.findViewById(R.id.btnMark_test).performClick();
        assertTrue(inWordBook(word));
        a.findViewById(R.id.btnMark_test).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(inWordBook(word));
        assertEquals("已从生词本删除单词" + word, ShadowToast.getTextOfLatestToast());

        // The btnPlayBack dialog saves a note that shows in ReviseText with its layout visible.
        // btnTransLate gives the missing-voice toast, and the PlayMode item's Intent carries
        // bookpos 1 and book id 1.
        a.findViewById(R.id.btnPlayBack).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.input_updatedialog)).setText("to remember");
        note.findViewById(R.id.OkButton).performClick();
        assertEquals("to remember", text(a.findViewById(R.id.ReviseText)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnPlayLayout_test).getVisibility());

        a.findViewById(R.id.btnTransLate).performClick();
        assertEquals("语音数据不存在,请下载真人语音包或在设置界面安装TTS机器合成语音包", ShadowToast.getTextOfLatestToast());

        shadowOf(a).clickMenuItem(R.id.PlayMode);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayModeActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("bookpos", -1));
        assertEquals(1, play.getIntExtra("bookid", -1));
    }

    /** After the book's last word the screen keeps that question. */
    @Test
    public void testModeEndsAfterTheLastWord() {
        // From bookpos 58 one step shows the book's last word. A further step keeps that question
        // while bookPos reaches 60, the word count.
        TestModeActivity a = Robolectric.buildActivity(TestModeActivity.class, modeIntent(TestModeActivity.class).putExtra("bookpos", 58)).setup().get();
        a.findViewById(R.id.btnPreview_paly).performClick();
        assertEquals("perceive", text(a.wordText));
        a.findViewById(R.id.btnPreview_paly).performClick();
        assertEquals("perceive", text(a.wordText));
        assertEquals(60, a.bookPos);
    }

    /** A book that fails to open is reported, and the screen still closes. */
    @Test
    public void testModeClosesAfterTheBookFailedToOpen() {
        // A dbname with no matching book makes opening fail with a toast, yet the controller still
        // takes the activity through pause, stop and destroy.
        ActivityController<TestModeActivity> c = Robolectric.buildActivity(TestModeActivity.class,
                modeIntent(TestModeActivity.class).putExtra("dbname", "missingbook.db")).setup();
        assertEquals("打开课本失败", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
        assertTrue(c.get().isDestroyed());
    }

    /** The wrong-answer auto-add follows "autoaddunknowbook", not the review reminder switch. */
    @Test
    public void testModeWrongAnswerIsNotAddedWhenAutoAddIsOff() {
        // Auto-add is off while the review reminder is on. A wrong answer to word 0 is counted,
        // but the word is not put in the word book.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("autoaddunknowbook", false).putBoolean("reviewnotify", true).commit();
        TestModeActivity a = Robolectric.buildActivity(TestModeActivity.class, modeIntent(TestModeActivity.class)).setup().get();
        (a.correctOption == a.optionA ? a.optionB : a.optionA).performClick();
        assertEquals("错误:1", text(a.findViewById(R.id.TextWrong)));
        assertFalse(inWordBook(words.get(0).word));
    }

    // ---- the word-play service ----

    @Test
    public void wordPlayServiceStepsAndPlaysWordsThroughItsBinder() throws Exception {
        // create() runs the service's onCreate; onBind returns the binder that both call styles
        // below go through.
        WordsPlayService service = Robolectric.buildService(WordsPlayService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, WordsPlayService.class));
        CursorWordDataProvider book = new CursorWordDataProvider(app);
        book.openBook(DB);

        // a client hands over its word source and reads the word through transactions
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Each transaction starts with the interface descriptor as its token. Code 2 passes the
        // provider as a strong binder, and code 3 replies with the current word. readException is
        // read from each reply before any returned value, and the parcels are recycled before new
        // ones are obtained.
        data.writeInterfaceToken("com.dalbelix.ncewords.model.IWordPlayService");
        data.writeStrongBinder(book);
        assertTrue(binder.transact(2, data, reply, 0));
        reply.readException();
        data.recycle();
        reply.recycle();
        data = Parcel.obtain();
        reply = Parcel.obtain();
        data.writeInterfaceToken("com.dalbelix.ncewords.model.IWordPlayService");
        binder.transact(3, data, reply, 0);
        reply.readException();
        assertEquals(words.get(0).word, reply.readString());

        // queryLocalInterface with the same descriptor returns the service's own object in this
        // process. playNextWord moves to word 1 and sends the "com.dalbelix.dataupdate" broadcast,
        // and markWord(4) jumps to position 4.
        IWordPlayService player = (IWordPlayService) binder.queryLocalInterface("com.dalbelix.ncewords.model.IWordPlayService");
        assertNotNull(player);
        assertEquals(words.get(0).explain, player.getTranslation());
        player.playNextWord();
        assertEquals(words.get(1).word, player.getWord());
        boolean updated = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) updated |= "com.dalbelix.dataupdate".equals(sent.getAction());
        assertTrue(updated);
        player.playWord(); // steps back and plays
        assertEquals(words.get(0).word, player.getWord());
        assertTrue(player.markWord(4));
        assertEquals(words.get(4).word, player.getWord());

        // With a 1000 ms interval, turning auto-play on steps once when the looper idles, to word
        // 5, then once per interval, to word 6. Once auto-play is off, 5000 ms change nothing.
        player.setPlayInterval(1000);
        player.setAutoPlay(true);
        idle();
        assertEquals(words.get(5).word, player.getWord());
        idleFor(1000);
        assertEquals(words.get(6).word, player.getWord());
        player.setAutoPlay(false);
        idleFor(5000);
        assertEquals(words.get(6).word, player.getWord());
        book.close();
    }
}
