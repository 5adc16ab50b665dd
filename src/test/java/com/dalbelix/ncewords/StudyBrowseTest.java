/*
 * Covers choosing a lesson and studying it in browse mode and browse all, on the bundled 60-word
 * book or on the word book. Tests build the activities from the extras ModeSelectActivity sends:
 * sourcetype, bookid, dbname, wordscount and bookpos. They drive them by clicks, menu items and
 * synthetic swipes, then check the next Intent, the page title and rows, toasts and dialogs. They
 * also check what landed in the word book, the notes store and the "bookstudyrecord" preferences.
 * The lesson arithmetic follows the words-per-lesson setting, 20 unless a test saves 7, with
 * bookpos the zero-based index of a lesson's first word.
 */
package com.dalbelix.ncewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.UnknownWordsProvider;
import com.dalbelix.ncewords.dao.UserNotesStore;
import com.dalbelix.ncewords.dao.WordData;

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

@RunWith(RobolectricTestRunner.class)
public class StudyBrowseTest {

    /**
     * The bundled book's database; the tests expect 60 words, with "abandon" first and "perceive"
     * last.
     */
    private static final String DB = "kaoyan2013newwords.db";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Intent ModeSelectActivity sends for a lesson of the bundled book. */
    private static Intent lessonIntent(Class<?> cls, int bookPos) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), cls);
        in.putExtra("sourcetype", 0);
        in.putExtra("bookid", 1);
        in.putExtra("dbname", DB);
        in.putExtra("wordscount", 60);
        // bookpos is the index of the lesson's first word, for example 0 for lesson 1 and 20 for
        // lesson 2 at 20 words a lesson.
        in.putExtra("bookpos", bookPos);
        return in;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Idles first so the list has laid out its rows, then turns an adapter position into a child
     * index. getChildAt counts only visible rows, so when the first visible position is 20,
     * position 20 is child 0.
     */
    private static View row(ListView list, int i) {
        idle();
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /**
     * Sends down, move and up events 50 ms apart along y = 60, passing through the midpoint of
     * fromX and toX. A rightward drag (fromX < toX) pages back and a leftward one pages on; idling
     * afterwards lets any paging the gesture posted finish before the title is read.
     */
    private static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 60, 0));
        idle();
    }

    private static boolean inWordBook(String word) {
        // Asks a fresh UnknownWordsProvider, so the answer comes from the stored word book rather
        // than from any screen's state.
        return new UnknownWordsProvider(RuntimeEnvironment.getApplication()).containsWord(word);
    }

    // The local books list opens the mode choice; lesson 2 in browse mode starts there.
    @Test
    public void modeSelectStartsChosenLessonAndMode() {
        LocalBooksActivity books = Robolectric.buildActivity(LocalBooksActivity.class).setup().get();
        idle();
        books.getListView().performItemClick(null, 0, 0);
        Intent in = shadowOf(books).getNextStartedActivity();
        assertEquals(ModeSelectActivity.class.getName(), in.getComponent().getClassName());

        ModeSelectActivity ms = Robolectric.buildActivity(ModeSelectActivity.class, in).setup().get();
        NumberPicker picker = (NumberPicker) ms.findViewById(R.id.lessonPicker);
        // With 60 words at 20 a lesson the picker offers lessons 1 to 3. Choosing lesson 2 in
        // browse mode must start at bookpos (2 - 1) × 20 = 20 and pass the book's other extras on
        // unchanged.
        assertEquals(3, picker.getMaxValue());
        picker.setValue(2);
        ((RadioButton) ms.findViewById(R.id.ModeBrowseRadio)).performClick();
        ms.findViewById(R.id.button_start).performClick();

        Intent next = shadowOf(ms).getNextStartedActivity();
        assertEquals(BrowseModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20, next.getIntExtra("bookpos", -1));
        assertEquals(DB, next.getStringExtra("dbname"));
        assertEquals(60, next.getIntExtra("wordscount", 0));
        assertEquals(0, next.getIntExtra("sourcetype", -1));
    }

    // A last partial lesson starts (lesson 9 of 60 words at 7 a lesson); an empty book's is refused.
    @Test
    public void modeSelectStartsPartialLastLessonButNoneOutsideBook() {
        // Saving 7 words per lesson gives ceil(60 / 7) = 9 lessons. Lesson 9 starts at bookpos 8 ×
        // 7 = 56 and holds only positions 56 to 59.
        SettingActivity.saveWordsPerCourse(RuntimeEnvironment.getApplication(), 7);
        ModeSelectActivity ms = Robolectric.buildActivity(ModeSelectActivity.class,
                lessonIntent(ModeSelectActivity.class, 0)).setup().get();
        NumberPicker picker = (NumberPicker) ms.findViewById(R.id.lessonPicker);
        assertEquals(9, picker.getMaxValue());
        picker.setValue(9);
        ((RadioButton) ms.findViewById(R.id.ModeBrowseRadio)).performClick();
        ms.findViewById(R.id.button_start).performClick();
        assertEquals(56, shadowOf(ms).getNextStartedActivity().getIntExtra("bookpos", -1));

        // With wordscount 0 there is no lesson to pick, so the start button only toasts and starts
        // nothing.
        Intent empty = lessonIntent(ModeSelectActivity.class, 0).putExtra("wordscount", 0);
        ms = Robolectric.buildActivity(ModeSelectActivity.class, empty).setup().get();
        ms.findViewById(R.id.button_start).performClick();
        assertEquals("请选择正确的课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ms).getNextStartedActivity());
    }

    // The word book (sourcetype 1) counts its words itself and skips the lesson check.
    @Test
    public void modeSelectForWordBookCountsUnknownWords() {
        // Two words go into the word book first. The Intent carries sourcetype 1 and an empty
        // dbname, so the next screen's wordscount of 2 can only come from counting the word book;
        // bookpos starts at 0.
        UnknownWordsProvider book = new UnknownWordsProvider(RuntimeEnvironment.getApplication());
        for (String w : new String[] {"abandon", "absorb"}) {
            WordData wd = new WordData();
            wd.word = w;
            book.insertWord(wd);
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ModeSelectActivity.class);
        in.putExtra("sourcetype", 1);
        in.putExtra("dbname", "");
        ModeSelectActivity ms = Robolectric.buildActivity(ModeSelectActivity.class, in).setup().get();
        ((RadioButton) ms.findViewById(R.id.ModeTestRadio)).performClick();
        ms.findViewById(R.id.button_start).performClick();
        Intent next = shadowOf(ms).getNextStartedActivity();
        assertEquals(TestModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("sourcetype", -1));
        assertEquals(2, next.getIntExtra("wordscount", 0));
        assertEquals(0, next.getIntExtra("bookpos", -1));
    }

    // Paging by button and by swipe, with the lesson title.
    @Test
    public void browseModePagesByButtonAndSwipe() {
        // Opened at bookpos 20, the page is lesson 2 with 20 rows. One next page reaches lesson 3;
        // a second only toasts, as 3 is the last of the three lessons.
        BrowseModeActivity a = Robolectric.buildActivity(BrowseModeActivity.class,
                lessonIntent(BrowseModeActivity.class, 20)).setup().get();
        ListView list = a.getListView();
        assertEquals("第2课", text(a.getWindow().getDecorView(), R.id.kepititle));
        assertEquals(20, list.getCount());

        a.findViewById(R.id.nextpage).performClick();
        assertEquals("第3课", a.pageTitle.getText().toString());
        a.findViewById(R.id.nextpage).performClick();
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());

        swipe(list, 20, 200);   // finger to the right: previous page
        assertEquals("第2课", a.pageTitle.getText().toString());
        swipe(list, 200, 20);   // finger to the left: next page
        assertEquals("第3课", a.pageTitle.getText().toString());

        // Two pages back from lesson 3 land on lesson 1, whose first row is the book's first word;
        // one more back only toasts.
        a.findViewById(R.id.previouspage).performClick();
        a.findViewById(R.id.previouspage).performClick();
        assertEquals("第1课", a.pageTitle.getText().toString());
        assertEquals("abandon", ((WordData) list.getItemAtPosition(0)).word);
        a.findViewById(R.id.previouspage).performClick();
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
    }

    // At 7 a lesson, lesson 9 holds the last 4 words and no blank row; each page back is its lesson.
    @Test
    public void browsePartialLastLessonAndPagesBackByLesson() {
        // At 7 a lesson, bookpos 56 opens lesson 9 with just the last 4 words and no padding row.
        // Row 3 holds the book's last word, and next page only toasts.
        SettingActivity.saveWordsPerCourse(RuntimeEnvironment.getApplication(), 7);
        BrowseModeActivity a = Robolectric.buildActivity(BrowseModeActivity.class,
                lessonIntent(BrowseModeActivity.class, 56)).setup().get();
        ListView list = a.getListView();
        assertEquals("第9课", a.pageTitle.getText().toString());
        assertEquals(4, list.getCount());
        assertEquals("perceive", ((WordData) list.getItemAtPosition(3)).word);
        a.findViewById(R.id.nextpage).performClick();
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());

        // Paging back moves a whole lesson at a time. Lesson 8 covers positions 49 to 55, so rows
        // 0 and 6 are its first and last words; lessons 7 down to 1 each show a full 7 rows, and
        // lesson 1 opens on "abandon".
        a.findViewById(R.id.previouspage).performClick();
        assertEquals("第8课", a.pageTitle.getText().toString());
        assertEquals("implement", ((WordData) list.getItemAtPosition(0)).word);
        assertEquals("mediate", ((WordData) list.getItemAtPosition(6)).word);
        for (int lesson = 7; lesson >= 1; lesson--) {
            a.findViewById(R.id.previouspage).performClick();
            assertEquals("第" + lesson + "课", a.pageTitle.getText().toString());
            assertEquals(7, list.getCount());
        }
        assertEquals("abandon", ((WordData) list.getItemAtPosition(0)).word);
    }

    // Explanations shown/hidden and kept across a pause; the word's detail dialog.
    @Test
    public void browseModeExplanationsAndDetailDialog() {
        ActivityController<BrowseModeActivity> c = Robolectric.buildActivity(BrowseModeActivity.class,
                lessonIntent(BrowseModeActivity.class, 0)).setup();
        BrowseModeActivity a = c.get();
        ListView list = a.getListView();
        // Rows start with their explanation panel visible; the toggle hides the panels on every
        // row and changes its own label.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.word_example_panel).getVisibility());
        a.showDetailButton.performClick();
        assertEquals("显示释义", a.showDetailButton.getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.word_example_panel).getVisibility());

        // After pause and resume, both the label and the adapter's isShowExplanation flag still
        // say hidden, so the choice outlives the activity being paused.
        c.pause().resume();
        assertEquals("显示释义", a.showDetailButton.getText().toString());
        assertFalse(a.wordAdapter.isShowExplanation());
        // one row's explanation by its own button
        row(list, 0).findViewById(R.id.btn_reveal).performClick();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.word_example_panel).getVisibility());

        // Tapping row 0 opens a detail dialog filled from that WordData: spelling, explanation,
        // and an example that contains the word. With no note saved, the note container is GONE,
        // and the close button dismisses the dialog.
        WordData first = (WordData) list.getItemAtPosition(0);
        list.performItemClick(row(list, 0), 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("abandon", ((TextView) d.findViewById(R.id.explainDlgSpell)).getText().toString());
        assertEquals(first.explain, ((TextView) d.findViewById(R.id.explainDlgD)).getText().toString());
        String example = ((TextView) d.findViewById(R.id.explainDlgE)).getText().toString();
        assertTrue(example, example.toLowerCase().contains("abandon"));
        assertEquals(View.GONE, d.findViewById(R.id.noteDisplayContainer).getVisibility());
        d.findViewById(R.id.closeBt).performClick();
        assertFalse(d.isShowing());
    }

    // A row's speak, word-book and note buttons.
    @Test
    public void browseModeRowActions() {
        BrowseModeActivity a = Robolectric.buildActivity(BrowseModeActivity.class,
                lessonIntent(BrowseModeActivity.class, 0)).setup().get();
        ListView list = a.getListView();
        // Uses row 1 and reads its word from the row's own text view, so the checks follow
        // whatever the adapter bound there.
        View r = row(list, 1);
        String word = text(r, R.id.word_text);

        // With no voice data the speak button toasts a message starting "语音数据不存在", yet after
        // idling the text-to-speech shadow still holds the row's word as its last spoken text.
        r.findViewById(R.id.btn_speak).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("语音数据不存在"));
        assertEquals(word, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // The add button toggles. The first press adds the word with a toast; the second asks for
        // confirmation, and the positive button removes the word. Idling runs main-looper work
        // queued by the dialog click before the toast and the word book are checked.
        r.findViewById(R.id.add).performClick();
        assertEquals(word + "已加入生词本", ShadowToast.getTextOfLatestToast());
        assertTrue(inWordBook(word));
        r.findViewById(R.id.add).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("已从生词本删除单词" + word, ShadowToast.getTextOfLatestToast());
        assertFalse(inWordBook(word));

        // Saving a note through the edit dialog closes the dialog, shows the row's note area with
        // the text and stores the note in UserNotesStore under the word.
        r.findViewById(R.id.btn_edit_example).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.note_content)).setText("ab-: away");
        d.findViewById(R.id.btn_confirm).performClick();
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, r.findViewById(R.id.note_area).getVisibility());
        assertEquals("ab-: away", text(r, R.id.notes_text));
        assertEquals("ab-: away", new UserNotesStore(a).getNotes(word));
    }

    // The options menu and the study record written on pause, which recent study reopens.
    @Test
    public void browseModeMenuAndStudyRecord() {
        // Opened at bookpos 20, which is lesson 2. The first three menu items start the other
        // study modes at bookpos 40, the position after the page shown, on the same database; the
        // home item is checked only for its target screen.
        ActivityController<BrowseModeActivity> c = Robolectric.buildActivity(BrowseModeActivity.class,
                lessonIntent(BrowseModeActivity.class, 20)).setup();
        BrowseModeActivity a = c.get();
        int[] items = {R.id.main_menu_play_mode, R.id.main_menu_browse_all, R.id.main_menu_test_mode,
                R.id.main_menu_to_homepage};
        Class<?>[] targets = {PlayModeActivity.class, BrowseAllActivity.class, TestModeActivity.class,
                MainActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(a).clickMenuItem(items[i]));
            Intent in = shadowOf(a).getNextStartedActivity();
            assertEquals(targets[i].getName(), in.getComponent().getClassName());
            if (i < 3) {
                // the other modes continue after the page shown
                assertEquals(40, in.getIntExtra("bookpos", -1));
                assertEquals(DB, in.getStringExtra("dbname"));
            }
        }
        // Feedback starts no screen here; it leaves a dialog showing.
        assertTrue(shadowOf(a).clickMenuItem(R.id.main_menu_feedback));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Pausing writes the study record: book id, database, word count and the page's first
        // position. The position is also stored under a key equal to the book id as text, "1"
        // here.
        c.pause();
        SharedPreferences sp = a.getSharedPreferences("bookstudyrecord", Context.MODE_PRIVATE);
        assertEquals(1, sp.getInt("lastbookid", -1));
        assertEquals(DB, sp.getString("dbname", null));
        assertEquals(60, sp.getInt("wordscount", 0));
        assertEquals(20, sp.getInt("bookpos", -1));
        assertEquals(20, sp.getInt("1", -1));

        // The home grid's recent-study entry, position 2, then reads that record, and browse mode
        // built from the Intent it starts reopens on lesson 2.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((GridView) home.findViewById(R.id.gridViewApp)).performItemClick(null, 2, 2);
        BrowseModeActivity again = Robolectric.buildActivity(BrowseModeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("第2课", again.pageTitle.getText().toString());
    }

    // Browse all lists the whole book from the position, with the detail dialog and row actions.
    @Test
    public void browseAllShowsWholeBook() {
        // Browse all is reached from browse mode's menu at bookpos 0, so its Intent carries 20,
        // the position after that page. The whole 60-word book is listed, and the list is scrolled
        // so row 20 is first.
        BrowseModeActivity mode = Robolectric.buildActivity(BrowseModeActivity.class,
                lessonIntent(BrowseModeActivity.class, 0)).setup().get();
        shadowOf(mode).clickMenuItem(R.id.main_menu_browse_all);
        BrowseAllActivity a = Robolectric.buildActivity(BrowseAllActivity.class,
                shadowOf(mode).getNextStartedActivity()).setup().get();
        ListView list = a.getListView();
        idle();
        assertEquals(60, list.getCount());
        assertEquals(20, list.getFirstVisiblePosition());

        // Row 20 shows the word and its explanation. Tapping it opens browse all's own dialog
        // layout, whose etymology text contains the word and whose close button dismisses it.
        View r = row(list, 20);
        WordData wd = (WordData) list.getItemAtPosition(20);
        assertEquals(wd.word, text(r, R.id.word_text));
        assertEquals(wd.explain, text(r, R.id.pos_text));
        list.performItemClick(r, 20, 20);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(wd.word, text(d.getWindow().getDecorView(), R.id.word_title));
        assertEquals(wd.explain, text(d.getWindow().getDecorView(), R.id.word_def_content));
        assertTrue(text(d.getWindow().getDecorView(), R.id.word_ety_content).toLowerCase()
                .contains(wd.word.toLowerCase()));
        d.findViewById(R.id.dialog_close_btn).performClick();
        assertFalse(d.isShowing());

        // The row's add and note buttons work as in browse mode. Tapping the note area reopens the
        // editor prefilled with the stored text, and saving "second" shows on the row and in the
        // store.
        r.findViewById(R.id.add).performClick();
        assertTrue(inWordBook(wd.word));
        r.findViewById(R.id.btn_edit_example).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.note_content)).setText("first");
        note.findViewById(R.id.btn_confirm).performClick();
        // a second save replaces the note rather than adding one
        r.findViewById(R.id.note_area).performClick();
        note = ShadowDialog.getLatestDialog();
        assertEquals("first", ((EditText) note.findViewById(R.id.note_content)).getText().toString());
        ((EditText) note.findViewById(R.id.note_content)).setText("second");
        note.findViewById(R.id.btn_confirm).performClick();
        assertEquals("second", text(r, R.id.notes_text));
        assertEquals("second", new UserNotesStore(a).getNotes(wd.word));
    }

    // A word-book word with no word group: browse all's dialog hides only that section's caption.
    @Test
    public void browseAllDialogCaptionsFollowTheirOwnSections() {
        // The inserted word sets only word, explain and example, and browse all opens on the word
        // book with one word. In its dialog the definition and etymology captions stay visible,
        // while the example caption and content are GONE.
        WordData wd = new WordData();
        wd.word = "apple";
        wd.explain = "n. 苹果";
        wd.example = "An apple a day.";
        new UnknownWordsProvider(RuntimeEnvironment.getApplication()).insertWord(wd);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BrowseAllActivity.class);
        in.putExtra("sourcetype", 1);
        in.putExtra("dbname", "");
        in.putExtra("wordscount", 1);
        ListView list = Robolectric.buildActivity(BrowseAllActivity.class, in).setup().get().getListView();
        list.performItemClick(row(list, 0), 0, 0);
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, d.findViewById(R.id.word_def_caption).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.word_ety_caption).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.word_example_caption).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.word_example_content).getVisibility());
    }
}
