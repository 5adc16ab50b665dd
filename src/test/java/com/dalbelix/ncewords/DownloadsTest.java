/*
 * Robolectric tests of the download features against StubServer: the download manager's tabs, the
 * local book list with deletion and voice-pack download, resumed and failing downloads, the
 * network book list, the app update, the TTS language pack, and the network, points and
 * mobile-data checks before a download. Each test drives the real activities through clicks on
 * list rows and dialogs, then checks files on disk, saved BookInfo rows, points and toasts.
 * Downloads run on background threads, so tests poll with waitFor while letting the main looper
 * run.
 */
package com.dalbelix.ncewords;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.BookDbHelper;
import com.dalbelix.ncewords.dao.BookInfo;
import com.dalbelix.ncewords.dao.BookInfoDao;
import com.dalbelix.ncewords.dao.CursorWordDataProvider;
import com.dalbelix.ncewords.dao.DownloadInfoDao;
import com.dalbelix.ncewords.dao.WordData;
import com.dalbelix.ncewords.download.DownloadProgressListener;
import com.dalbelix.ncewords.download.DownloadUtil;
import com.dalbelix.ncewords.download.PointsUtil;
import com.dalbelix.ncewords.model.WordAudioPlayer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * Database file of the bundled book, which the local list shows as its first row with 60
     * words.
     */
    private static final String DB = "kaoyan2013newwords.db";
    /**
     * The served files on disk, under the stubs.dir system property or under "stubs"; tests
     * compare downloads with them byte for byte.
     */
    private static final File SERVED = new File(System.getProperty("stubs.dir", "stubs"), "served/resource/words");

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for all tests in the class.
        StubServer.start();
    }

    @Before
    public void setUp() {
        // Downloads and the update need mounted external storage; without it they stop with a
        // toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each test starts with 100 points and a download charges 5, hence the 95 checked after a
        // successful one.
        PointsUtil.awardPoints(RuntimeEnvironment.getApplication(), 100);
    }

    @After
    public void tearDown() {
        // AppConfig's fields are static and outlive any activity, so the TTS flag set by the
        // settings test is cleared before the next test.
        AppConfig.ttsAvailable = false;
    }

    /** Runs the main looper (with time passing, so layouts and delayed posts run) until done. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is 30 real seconds, so a stuck condition fails with "timed out" rather than
        // hanging.
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advancing the looper's clock runs posted and delayed work, and the real sleep lets
            // background download threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The cast is needed because ShadowAlertDialog returns a plain Dialog; the result is null when
     * no dialog has been shown.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void clickDialog(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    private static File audioFile(String word) {
        // For "abandon" this gives <external>/dalbelix/words/audio/a/abandon.dat, and two
        // getParentFile calls on such a path give the audio folder.
        return new File(Environment.getExternalStorageDirectory(), "dalbelix/words/audio/" + word.charAt(0) + "/" + word + ".dat");
    }

    private static LocalBooksActivity openLocalBooks() {
        // setup() brings the activity to resumed, and idle lets the list lay out its rows.
        LocalBooksActivity activity = Robolectric.buildActivity(LocalBooksActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void tapRowView(ListView list, int row, int id) {
        // getChildAt indexes only the rows that are laid out, so the row must be on screen.
        list.getChildAt(row).findViewById(id).performClick();
        idle();
    }

    /** Taps the voice download of the bundled book and confirms the mobile-data dialog. */
    private static BookItem downloadVoice(LocalBooksActivity activity) throws Exception {
        ListView list = activity.getListView();
        tapRowView(list, 0, R.id.downloadButton);
        AlertDialog confirm = latestDialog();
        // The test network is not WiFi, so a confirmation comes before any download.
        assertEquals("下载确认", shadowOf(confirm).getTitle().toString());
        clickDialog(confirm, DialogInterface.BUTTON_POSITIVE);
        final BookItem item = (BookItem) list.getItemAtPosition(0);
        assertTrue(item.downloading);
        // Finished only once the pack is unzipped and the item has stopped unzipping.
        waitFor(() -> item.bookInfo.audioUnzipped && !item.unzipping);
        return item;
    }

    /**
     * Adds a downloaded book whose voice pack is the served "<name>audio.zip" as the second row,
     * taps its voice download and confirms it.
     */
    private static BookItem downloadAddedVoice(String bookName, String name) {
        // The book is inserted into bookinfo before the list opens, so it appears as the second
        // row, after the bundled book.
        BookInfo book = new BookInfo();
        book.bookName = bookName;
        book.dbName = name + ".db";
        book.audioUrl = "http://www.vocabfiles.example/resource/words/books/college/" + name + "audio.zip";
        book.downloaded = true;
        new BookInfoDao(RuntimeEnvironment.getApplication()).insertBookInfo(book);
        ListView list = openLocalBooks().getListView();
        tapRowView(list, 1, R.id.downloadButton);
        clickDialog(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Returns without waiting, and each caller waits for the outcome it expects.
        return (BookItem) list.getItemAtPosition(1);
    }

    /** Taps a network book's download, confirms it and waits until the book is on the device. */
    private static void downloadNetworkBook(ListView list, int row) throws Exception {
        tapRowView(list, row, R.id.downloadButton);
        clickDialog(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Rows of the network list are BookDownloadState items, not BookItem.
        final BookDownloadState state = (BookDownloadState) list.getItemAtPosition(row);
        waitFor(() -> state.info.downloaded);
        // A last idle lets the row views redraw after completion.
        idle();
    }

    /**
     * Robolectric's default TabActivity shadow hands out a detached TabHost, which the app's
     * setContentView(tabHost) rejects; without it TabActivity builds its real TabHost.
     */
    @Implements(TabActivity.class)
    public static class RealTabHostShadow extends ShadowActivityGroup {
    }

    // The home grid's "下载管理" opens the manager with its two tabs.
    @Test
    @Config(shadows = RealTabHostShadow.class)
    public void homeGridOpensDownloadManagerWithTwoTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gridViewApp);
        // The entry is found by its label because its position depends on which entries the grid
        // holds, and initPointsWall can append one.
        for (int i = 0; i < grid.getCount(); i++) {
            if ("下载管理".equals(((HashMap) grid.getItemAtPosition(i)).get("appText"))) {
                grid.performItemClick(null, i, i);
            }
        }
        // The started intent is then used to build the manager itself, as the system would.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadManagerActivity.class.getName(), intent.getComponent().getClassName());
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();
        TabHost tabs = manager.getTabHost();
        TabHost.TabSpec local = shadowOf(tabs).getSpecByTag("local");
        TabHost.TabSpec network = shadowOf(tabs).getSpecByTag("network");
        assertEquals("本地词库", shadowOf(local).getIndicatorLabel());
        assertEquals(LocalBooksActivity.class.getName(), shadowOf(local).getContentAsIntent().getComponent().getClassName());
        assertEquals("网络词库", shadowOf(network).getIndicatorLabel());
        assertEquals(NetworkBooksActivity.class.getName(), shadowOf(network).getContentAsIntent().getComponent().getClassName());
        // The local tab is current on open, and switching by tag selects index 1.
        assertEquals("local", tabs.getCurrentTabTag());
        tabs.setCurrentTabByTag("network");
        assertEquals(1, tabs.getCurrentTab());
    }

    // A tap opens the book's mode selection.
    @Test
    public void localBookOpensModeSelection() {
        LocalBooksActivity activity = openLocalBooks();
        ListView list = activity.getListView();
        assertEquals("考研英语新增词", ((TextView) list.getChildAt(0).findViewById(R.id.titleView)).getText().toString());
        // A row tap sends sourcetype 0, the database name and the book's 60-word count.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModeSelectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("sourcetype", -1));
        assertEquals(DB, intent.getStringExtra("dbname"));
        assertEquals(60, intent.getIntExtra("wordscount", 0));
    }

    // The context menu's "删除" removes the row and the book's database file.
    @Test
    public void deleteFromContextMenuRemovesBookAndFile() throws Exception {
        LocalBooksActivity activity = openLocalBooks();
        // Opening and closing a BookDbHelper creates the database file, so its removal can be
        // checked.
        new BookDbHelper(activity, DB).close();
        assertTrue(activity.getDatabasePath(DB).exists());
        ListView list = activity.getListView();
        list.showContextMenuForChild(list.getChildAt(0));
        AlertDialog menu = latestDialog();
        // The context menu has three entries, and index 1 is the delete entry.
        assertEquals(3, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(1);
        idle();
        // The row, the file, the bookinfo row all go, and a toast names the book.
        assertEquals(0, list.getCount());
        assertFalse(activity.getDatabasePath(DB).exists());
        assertNull(new BookInfoDao(activity).findBookByDbName(DB));
        assertEquals("已删除词库考研英语新增词", ShadowToast.getTextOfLatestToast());
    }

    // The voice pack is fetched, unzipped where WordAudioPlayer reads, flags saved, points spent.
    @Test
    public void voiceDownloadUnzipsAudioThatThenPlays() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is collected, so the last one can be checked after the
        // playback request.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        LocalBooksActivity activity = openLocalBooks();
        BookItem item = downloadVoice(activity);

        assertTrue(audioFile("abandon").isFile());
        assertTrue(audioFile("perceive").isFile());
        // The downloaded zip sat in the audio folder and is removed once it is unzipped.
        assertFalse(new File(audioFile("abandon").getParentFile().getParentFile(), "kaoyan2013newwordsaudio.zip").exists());
        BookInfo saved = new BookInfoDao(activity).findBookByDbName(DB);
        assertTrue(saved.audioDownloaded && saved.audioUnzipped);
        // The 100 points from setUp minus 5 for this download.
        assertEquals(95, PointsUtil.getPoints(activity));
        // The row's download controls hide once the pack is in place.
        assertEquals(View.GONE, activity.getListView().getChildAt(0).findViewById(R.id.downloadLayout).getVisibility());
        assertTrue(item.bookInfo.audioUnzipped);

        // Gives the shadow player a 120 ms media entry with no preparation delay for the file, so
        // that it can prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioFile("abandon").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(120, 0));
        WordAudioPlayer player = new WordAudioPlayer(activity);
        player.requestPlay("abandon");
        idle();
        ShadowMediaPlayer shadow = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        // With the audio file present, nothing is sent to text-to-speech.
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    // A download stopped half-way (its thread positions saved) resumes from there.
    @Test
    public void stoppedVoiceDownloadResumes() throws Exception {
        LocalBooksActivity activity = openLocalBooks();
        String url = ((BookItem) activity.getListView().getItemAtPosition(0)).bookInfo.audioUrl;
        byte[] zip = Files.readAllBytes(new File(SERVED, "books/college/kaoyan2013newwordsaudio.zip").toPath());
        // Half the zip rounded up: a 1001-byte zip gives 501.
        int block = (zip.length + 1) / 2;
        File dir = audioFile("a").getParentFile().getParentFile();
        dir.mkdirs();
        // The part file has the full length but real data only up to block + 100, matching the
        // thread positions saved below (thread 1 at block, thread 2 at block + 100).
        try (RandomAccessFile part = new RandomAccessFile(new File(dir, "kaoyan2013newwordsaudio.zip"), "rw")) {
            part.setLength(zip.length);
            part.write(zip, 0, block + 100);
        }
        HashMap<Integer, Integer> positions = new HashMap<>();
        positions.put(1, block);
        positions.put(2, block + 100);
        DownloadInfoDao dao = new DownloadInfoDao(activity);
        dao.insertThreadPositions(url, positions);

        downloadVoice(activity);
        assertTrue(audioFile("abandon").isFile());
        assertTrue(new BookInfoDao(activity).findBookByDbName(DB).audioUnzipped);
        // A completed download clears its saved positions.
        assertTrue(dao.getThreadPositions(url).isEmpty());
    }

    // The list loads from the server; a downloaded book lands in bookinfo, the local list
    // and the home shelf, and its words can be read.
    @Test
    public void networkBookDownloadAddsBookEverywhere() throws Exception {
        final NetworkBooksActivity activity = Robolectric.buildActivity(NetworkBooksActivity.class).setup().get();
        final ListView list = activity.getListView();
        // The book list arrives from the server in the background, and two rows are expected.
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("托福核心词汇", ((TextView) row.findViewById(R.id.titleText)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ActionLayout).getVisibility());
        // The bundled book is already on the device.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ActionLayout).getVisibility());

        downloadNetworkBook(list, 0);

        // The book comes as a zip that is unpacked into the databases folder and then deleted.
        assertTrue(activity.getDatabasePath("toeflcorewords.db").isFile());
        assertFalse(activity.getDatabasePath("toeflcorewordsdb.zip").exists());
        BookInfo saved = new BookInfoDao(activity).findBookByDbName("toeflcorewords.db");
        assertEquals("托福核心词汇", saved.bookName);
        assertEquals(8, saved.wordCount);
        assertEquals(95, PointsUtil.getPoints(activity));
        // Once downloaded, the row hides its actions just as the bundled book's row does.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ActionLayout).getVisibility());

        assertEquals(2, openLocalBooks().getListView().getCount());
        // Fresh activities read bookinfo again, so both the local list and the shelf now count two
        // books.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, ((ListView) main.findViewById(R.id.listview_bookshelf)).getAdapter().getCount());

        BookDbHelper helper = new BookDbHelper(activity, "toeflcorewords.db");
        Cursor cursor = helper.queryWords();
        assertEquals(8, cursor.getCount());
        cursor.moveToPosition(0);
        WordData word = CursorWordDataProvider.parseWordData(cursor);
        assertNotNull(word.example);
        // The example must contain its own word, which shows that the parsed columns line up.
        assertTrue(word.example, word.example.contains(word.word));
        cursor.close();
        helper.close();
    }

    // A downloading row drawn into a recycled downloaded row still shows its stop button.
    @Test
    public void downloadingRowInRecycledViewShowsStopButton() throws Exception {
        NetworkBooksActivity activity = Robolectric.buildActivity(NetworkBooksActivity.class).setup().get();
        final ListView list = activity.getListView();
        waitFor(() -> list.getChildCount() == 2);
        View downloadedRow = list.getChildAt(1);
        assertEquals(View.GONE, downloadedRow.findViewById(R.id.ActionLayout).getVisibility());
        tapRowView(list, 0, R.id.downloadButton);
        clickDialog(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        final BookDownloadState state = (BookDownloadState) list.getItemAtPosition(0);
        assertTrue(state.downloading);
        // getView is handed the downloaded row as convertView and must make ActionLayout visible
        // again instead of keeping the recycled GONE.
        View row = activity.bookAdapter.getView(0, downloadedRow, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ActionLayout).getVisibility());
        // Waits for the download to finish so it does not run on into later tests.
        waitFor(() -> state.info.downloaded);
    }

    // An error page instead of the book list shows an error and an empty list.
    @Test
    public void bookListErrorPageShowsError() throws Exception {
        // The next server request gets an error page instead of the book list.
        StubServer.failNext = 1;
        NetworkBooksActivity activity = Robolectric.buildActivity(NetworkBooksActivity.class).setup().get();
        // Waits both for the parse-error toast and for the progress dialog to close.
        waitFor(() -> "网络数据解析错误".equals(ShadowToast.getTextOfLatestToast())
                && !activity.bookAdapter.progressDialog.isShowing());
        assertEquals(0, activity.getListView().getCount());
    }

    // The bundled book, once deleted, downloads again from the network list and can be studied.
    @Test
    public void deletedBundledBookDownloadsAgain() throws Exception {
        LocalBooksActivity local = openLocalBooks();
        local.getListView().showContextMenuForChild(local.getListView().getChildAt(0));
        // Item 1 of the context menu deletes the book, as in the delete test.
        shadowOf(latestDialog()).clickOnItem(1);
        idle();
        assertFalse(local.getDatabasePath(DB).exists());

        NetworkBooksActivity activity = Robolectric.buildActivity(NetworkBooksActivity.class).setup().get();
        final ListView list = activity.getListView();
        waitFor(() -> list.getChildCount() == 2);
        // With the bundled database gone, its network row offers a download again.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ActionLayout).getVisibility());
        downloadNetworkBook(list, 1);

        assertEquals(1, openLocalBooks().getListView().getCount());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView shelf = (ListView) main.findViewById(R.id.listview_bookshelf);
        assertEquals("考研英语新增词", ((BookInfo) shelf.getAdapter().getItem(0)).bookName);
        shelf.performItemClick(null, 0, 0);
        ModeSelectActivity ms = Robolectric.buildActivity(ModeSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Browse mode is chosen before start, and each started intent is fed to the next activity
        // in turn.
        ms.findViewById(R.id.ModeBrowseRadio).performClick();
        ms.findViewById(R.id.button_start).performClick();
        BrowseModeActivity browse = Robolectric.buildActivity(BrowseModeActivity.class, shadowOf(ms).getNextStartedActivity()).setup().get();
        // 20 of the 60 words are listed, starting with abandon.
        assertEquals(20, browse.getListView().getCount());
        assertEquals("abandon", ((WordData) browse.getListView().getItemAtPosition(0)).word);
    }

    // The home screen finds version 2, downloads the apk and offers to install it.
    @Test
    public void homeScreenOffersUpdateAndInstallsApk() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update offer is identified by its title; the server reports version 2.0.
        waitFor(() -> latestDialog() != null && "软件版本更新".equals(String.valueOf(shadowOf(latestDialog()).getTitle())));
        AlertDialog offer = latestDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("最新版本: 2.0"));
        assertEquals("立即更新", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        clickDialog(offer, DialogInterface.BUTTON_POSITIVE);
        // Waits for a new dialog, the install prompt, which appears only after the apk download
        // completes.
        waitFor(() -> latestDialog() != offer && latestDialog() instanceof AlertDialog
                && "新版本已下载完成，是否安装?".equals(String.valueOf(shadowOf(latestDialog()).getMessage())));
        clickDialog(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The apk is saved under download/ on external storage and must match the served file byte
        // for byte.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "download/ncewords_2.0.apk").getAbsolutePath(), apk.getAbsolutePath());
        assertArrayEquals(Files.readAllBytes(new File(SERVED, "versions/college/ncewords_2.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    // Settings initialises TTS; without English data "installtts" fetches the language pack.
    @Test
    public void settingsInstallsTtsLanguagePack() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Initialisation is reported by hand, and with no English language available the flag
        // stays false.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertFalse(AppConfig.ttsAvailable);
        Preference install = settings.findPreference("installtts");
        assertNotNull(install);
        ListView list = settings.getListView();
        idle();
        for (int i = 0; i < list.getCount(); i++) {
            // The preference is found by identity among the list's rows and clicked as a user
            // would.
            if (list.getItemAtPosition(i) == install) {
                list.performItemClick(null, i, i);
            }
        }
        waitFor(() -> latestDialog() != null && "TTS合成语音包安装".equals(String.valueOf(shadowOf(latestDialog()).getTitle())));
        clickDialog(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The language-pack installer is downloaded and opened with ACTION_VIEW on the file.
        assertTrue(new File(intent.getData().getPath()).getName().equals("com.svox.langpack.installer_1.0.1.apk"));
        assertTrue(new File(intent.getData().getPath()).isFile());

        // Once English is available, a new settings screen's initialisation sets the flag.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        Robolectric.buildActivity(SettingActivity.class).setup();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(AppConfig.ttsAvailable);
    }

    // No network: a toast and nothing starts.
    @Test
    public void noNetworkShowsToastAndStartsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the download button give a toast, with no dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        LocalBooksActivity activity = openLocalBooks();
        tapRowView(activity.getListView(), 0, R.id.downloadButton);
        assertEquals("当前网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(latestDialog());
        assertFalse(((BookItem) activity.getListView().getItemAtPosition(0)).downloading);
    }

    // Without points the require-install dialog shows instead of a download.
    @Test
    public void noPointsShowsRequireInstallDialog() {
        // Spends the 100 points from setUp, leaving 0.
        PointsUtil.consumePoints(RuntimeEnvironment.getApplication(), 100);
        LocalBooksActivity activity = openLocalBooks();
        tapRowView(activity.getListView(), 0, R.id.downloadButton);
        // The mobile-data confirmation still comes first, and only after it is the lack of points
        // noticed.
        clickDialog(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Dialog dialog = latestDialog();
        assertEquals("免费软件安装", shadowOf((AlertDialog) dialog).getTitle().toString());
        assertFalse(((BookItem) activity.getListView().getItemAtPosition(0)).downloading);
    }

    // Mobile data asks first; "取消" starts nothing.
    @Test
    public void mobileDataConfirmCancelStartsNothing() {
        LocalBooksActivity activity = openLocalBooks();
        tapRowView(activity.getListView(), 0, R.id.downloadButton);
        AlertDialog confirm = latestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("WiFi网络不可用"));
        clickDialog(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(confirm.isShowing());
        // downloadTask stays null: cancelling starts nothing, not even a task.
        assertNull(((BookItem) activity.getListView().getItemAtPosition(0)).downloadTask);
    }

    // A voice pack missing on the server ends the download with a toast; nothing is saved or charged.
    @Test
    public void missingVoicePackFailsDownload() throws Exception {
        final BookItem item = downloadAddedVoice("缺失词库", "missingwords");
        waitFor(() -> !item.downloading);
        idle();
        assertEquals("缺失词库语音包下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new BookInfoDao(RuntimeEnvironment.getApplication()).findBookByDbName("missingwords.db").audioDownloaded);
        // A failed download charges nothing, so the points stay at 100.
        assertEquals(100, PointsUtil.getPoints(RuntimeEnvironment.getApplication()));
    }

    // A voice pack zipped without folder entries (y/yield.dat, z/zeal.dat only) still unzips.
    @Test
    public void voicePackWithoutFolderEntriesUnzips() throws Exception {
        // This zip has no folder entries, so the unzipper must create y/ and z/ itself.
        final BookItem item = downloadAddedVoice("无目录词库", "flatwords");
        waitFor(() -> item.bookInfo.audioDownloaded && !item.downloading && !item.unzipping);
        assertTrue(audioFile("yield").isFile());
        assertTrue(audioFile("zeal").isFile());
        assertTrue(new BookInfoDao(RuntimeEnvironment.getApplication()).findBookByDbName("flatwords.db").audioUnzipped);
    }

    // A server that stops answering once a download has started ends the download with an
    // error (instead of restarting its threads forever), and the part file is left closed.
    @Test
    public void downloadFailsWhenServerStopsAnswering() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part");
        // Drives DownloadUtil directly, with two threads and a cache folder as the target.
        DownloadUtil downloader = new DownloadUtil(RuntimeEnvironment.getApplication(),
                "http://www.vocabfiles.example/resource/words/books/college/kaoyan2013newwordsaudio.zip", dir, 2,
                new DownloadProgressListener() {
                    @Override
                    public void onDownloadStart(String fileName, int totalSize, int downloadedSize) {
                        // Once the download has started, every later server request fails.
                        StubServer.failNext = Integer.MAX_VALUE;
                    }

                    @Override
                    public void onDownloadProgress(int downloadedSize) {
                    }
                });
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // connect runs on the test thread, while download blocks and so runs on a worker with
            // a 10-second limit.
            downloader.connect();
            Future<Integer> result = worker.submit(downloader::download);
            try {
                result.get(10, TimeUnit.SECONDS);
                fail("download returned without the server");
            } catch (ExecutionException e) {
                // The failure must come out of download as an IOException, not as a hang or a
                // normal return.
                assertTrue(e.getCause() instanceof IOException);
            }
            // No descriptor may stay open on the part file after the failure.
            assertEquals(0, openHandles(new File(dir, "kaoyan2013newwordsaudio.zip")));
        } finally {
            // Reset in any case, so later tests get normal answers.
            StubServer.failNext = 0;
            downloader.stopDownload();
            worker.shutdownNow();
        }
    }

    /** Counts this process's open file descriptors on the file (Linux /proc/self/fd). */
    private static int openHandles(File file) throws IOException {
        int count = 0;
        // Each entry links to an open file, and links that resolve to the file's canonical path
        // are counted; this needs /proc/self/fd.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            // A descriptor closed between listing and reading makes readSymbolicLink throw, and it
            // is then skipped.
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().equals(file.getCanonicalPath())) {
                    count++;
                }
            } catch (IOException closedMeanwhile) {
            }
        }
        return count;
    }
}
