package com.dalbelix.ncewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.net.body.ByteArrayBody;

import com.dalbelix.ncewords.download.PointsUtil;
import com.umeng.api.activity.UpdateStatusActivity;
import com.umeng.api.sns.Platform;
import com.umeng.api.sns.SnsParams;
import com.umeng.fb.ui.FeedbackConversation;
import com.umeng.fb.ui.FeedbackConversations;
import com.umeng.fb.ui.SendFeedback;

import java.io.ByteArrayOutputStream;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsShareFeedbackTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> cls) {
        T a = Robolectric.buildActivity(cls).setup().get();
        idle();
        return a;
    }

    /** Opens a screen from the home screen's options menu, as the user does. */
    private static <T extends Activity> T fromMenu(int item, Class<T> cls) {
        MainActivity main = start(MainActivity.class);
        assertTrue(shadowOf(main).clickMenuItem(item));
        Intent in = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), in.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, in).setup().get();
        idle();
        return a;
    }

    /** Clicks a preference's row in the settings list, as the user does. */
    private static void clickPreference(SettingActivity a, String key) {
        ListView list = a.getListView();
        ListAdapter adapter = list.getAdapter();
        Preference pref = a.findPreference(key);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == pref) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    private static boolean offersShown() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YoumiOffersManager")) {
            if (item.msg.startsWith("showOffers")) return true;
        }
        return false;
    }

    // The settings the study screens read, stored as the user picks them.
    @Test
    public void settingsStoreTheChoices() {
        SettingActivity a = fromMenu(R.id.menu_setting, SettingActivity.class);
        assertEquals(20, SettingActivity.getWordsPerCourse(a));
        assertTrue(((CheckBoxPreference) a.findPreference("alphabeticorder")).isChecked());

        clickPreference(a, "wordspercourse");
        EditTextPreference words = (EditTextPreference) a.findPreference("wordspercourse");
        words.getEditText().setText("30");
        ((AlertDialog) words.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(30, SettingActivity.getWordsPerCourse(a));

        for (String key : new String[] {"alphabeticorder", "autoaddunknowbook", "reviewnotify", "autoupdate"}) {
            clickPreference(a, key);
        }
        assertFalse(SettingActivity.isAlphabeticOrder(a));
        assertFalse(SettingActivity.isAutoAddUnknownBook(a));
        assertFalse(SettingActivity.isReviewNotify(a));
        assertFalse(SettingActivity.isAutoUpdate(a));
    }

    /** Taps "check update" and runs the main looper until its toast shows (it answers from another thread). */
    private static String checkUpdate(SettingActivity a) throws Exception {
        ShadowToast.reset();
        clickPreference(a, "checkupdate");
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    // "check update" reads the served update record: version 2 is newer than the installed
    // 1 (0); an error answer can't be checked (2).
    @Test
    public void checkUpdateReportsResult() throws Exception {
        stubserver.StubServer.start();
        SettingActivity a = fromMenu(R.id.menu_setting, SettingActivity.class);
        assertEquals("download result : 0", checkUpdate(a));
        stubserver.StubServer.failNext = 1;
        assertEquals("download result : 2", checkUpdate(a));
    }

    // Words per lesson: 0 and unreadable values fall back to 20; a bad value is rewritten.
    @Test
    public void wordsPerCourseFallsBackTo20() {
        SettingActivity a = start(SettingActivity.class);
        SettingActivity.saveWordsPerCourse(a, 0);
        assertEquals(20, SettingActivity.getWordsPerCourse(a));
        android.preference.PreferenceManager.getDefaultSharedPreferences(a).edit()
                .putString("wordspercourse", "abc").commit();
        assertEquals(20, SettingActivity.getWordsPerCourse(a));
        assertEquals("20", android.preference.PreferenceManager.getDefaultSharedPreferences(a)
                .getString("wordspercourse", null));
    }

    // The user centre shows the balance; its button opens the offer wall, which awards nothing.
    @Test
    public void userCentreShowsPointsAndOpensOffers() {
        PointsUtil.awardPoints(org.robolectric.RuntimeEnvironment.getApplication(), 30);
        UserCenterActivity a = fromMenu(R.id.menu_usercenter, UserCenterActivity.class);
        // 30 and the first launch's 100
        assertEquals("130积分", ((TextView) a.findViewById(R.id.points_text)).getText().toString());
        a.findViewById(R.id.offer_btn).performClick();
        assertTrue(offersShown());
        assertEquals(130, PointsUtil.getPoints(a));
    }

    // Help closes with done; about closes and visits the website.
    @Test
    public void helpAndAbout() {
        HelpActivity help = fromMenu(R.id.menu_help, HelpActivity.class);
        help.findViewById(R.id.help_done).performClick();
        assertTrue(help.isFinishing());

        AboutActivity about = fromMenu(R.id.menu_about, AboutActivity.class);
        about.findViewById(R.id.visit_website_button).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(about.getString(R.string.website_name), web.getDataString());
        assertTrue(web.getDataString().startsWith("http://"));
        about.findViewById(R.id.about_close_button).performClick();
        assertTrue(about.isFinishing());
    }

    // Both points dialogs lead to the offer wall; only award and spend change the balance.
    @Test
    public void pointsDialogsOpenOffers() {
        Activity a = start(Activity.class);
        PointsUtil.awardPoints(a, 10);
        PointsUtil.consumePoints(a, 3);
        assertEquals(7, PointsUtil.getPoints(a));
        assertTrue(PointsUtil.hasPoints(a));

        PointsUtil.showSuggestInstallDialog(a);
        AlertDialog suggest = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(suggest).isCancelable());
        suggest.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(offersShown());
        assertFalse(suggest.isShowing());

        ShadowLog.clear();
        PointsUtil.showRequireInstallDialog(a);
        AlertDialog require = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(require).isCancelable());
        require.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(require.isShowing());
        assertFalse(offersShown());
        PointsUtil.showRequireInstallDialog(a);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(offersShown());
        assertEquals(7, PointsUtil.getPoints(a));
    }

    /** The share dialog as the browse screen's menu opens it. */
    private static Dialog openShareDialog(Activity[] holder) {
        Intent in = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BrowseModeActivity.class);
        in.putExtra("sourcetype", 0);
        in.putExtra("bookid", 1);
        in.putExtra("dbname", "kaoyan2013newwords.db");
        in.putExtra("wordscount", 60);
        in.putExtra("bookpos", 0);
        BrowseModeActivity a = Robolectric.buildActivity(BrowseModeActivity.class, in).setup().get();
        idle();
        assertTrue(shadowOf(a).clickMenuItem(R.id.main_menu_feedback));
        holder[0] = a;
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    // Sina / QQ / Renren send a screenshot through SnsManager to the sign-in screen.
    @Test
    public void shareScreenshotToPlatforms() {
        int[] rows = {R.id.lara_share_sina, R.id.lara_share_qq, R.id.lara_share_renren};
        Platform[] platforms = {Platform.SINA, Platform.TENC, Platform.RENR};
        for (int i = 0; i < rows.length; i++) {
            Activity[] holder = new Activity[1];
            Dialog d = openShareDialog(holder);
            d.findViewById(rows[i]).performClick();
            assertFalse(d.isShowing());
            Intent next = shadowOf(holder[0]).getNextStartedActivity();
            assertEquals(UpdateStatusActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(platforms[i], SnsParams.platform);
            assertTrue(SnsParams.status.contains("乐背词汇"));
            // a PNG screenshot
            assertEquals((byte) 0x89, SnsParams.picture[0]);
            assertEquals('P', SnsParams.picture[1]);
        }
    }

    // "other" sends the text through the system chooser.
    @Test
    public void shareOtherUsesChooser() {
        Activity[] holder = new Activity[1];
        Dialog d = openShareDialog(holder);
        d.findViewById(R.id.lara_share_other).performClick();
        assertFalse(d.isShowing());
        Intent chooser = shadowOf(holder[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.vocabapp.example"));
    }

    // The feedback form keeps the QQ field, lists sent feedback and shows a conversation.
    @Test
    public void feedbackSendListAndShow() {
        SendFeedback form = fromMenu(R.id.menu_feedback, SendFeedback.class);
        EditText qq = (EditText) form.findViewById(R.id.feedBackQQ);
        assertEquals("", qq.getText().toString());
        ((EditText) form.findViewById(form.getResources().getIdentifier("umeng_fb_content", "id",
                form.getPackageName()))).setText("请增加四级词书");
        qq.setText("12345");
        form.findViewById(form.getResources().getIdentifier("umeng_fb_submit", "id",
                form.getPackageName())).performClick();
        assertTrue(form.isFinishing());

        FeedbackConversations list = Robolectric.buildActivity(FeedbackConversations.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ListView lv = (ListView) list.findViewById(list.getResources().getIdentifier(
                "umeng_fb_conversation_list", "id", list.getPackageName()));
        idle();
        assertEquals(1, lv.getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("请增加四级词书", ((TextView) row.findViewById(list.getResources().getIdentifier(
                "umeng_fb_title", "id", list.getPackageName()))).getText().toString());

        lv.performItemClick(row, 0, 0);
        FeedbackConversation chat = Robolectric.buildActivity(FeedbackConversation.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView cv = (ListView) chat.findViewById(chat.getResources().getIdentifier(
                "umeng_fb_chat_list", "id", chat.getPackageName()));
        assertEquals(1, cv.getCount());
        View msg = cv.getAdapter().getView(0, null, cv);
        assertEquals("请增加四级词书", ((TextView) msg.findViewById(chat.getResources().getIdentifier(
                "umeng_fb_item_content", "id", chat.getPackageName()))).getText().toString());

        // the form restores the QQ number next time
        SendFeedback again = fromMenu(R.id.menu_feedback, SendFeedback.class);
        assertEquals("12345", ((EditText) again.findViewById(R.id.feedBackQQ)).getText().toString());
    }

    // ByteArrayBody writes its bytes as a multipart body part.
    @Test
    public void byteArrayBodyWritesMultipartPart() throws Exception {
        byte[] data = {1, 2, 3, 'x'};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MultipartEntityBuilder.create().setBoundary("BOUNDARY")
                .addPart("pic", new ByteArrayBody(data, "image/png", "shot.png")).build().writeTo(out);
        String body = new String(out.toByteArray(), "ISO-8859-1");
        assertTrue(body.contains("name=\"pic\"; filename=\"shot.png\""));
        assertTrue(body.contains("Content-Type: image/png"));
        assertTrue(body.contains("\r\n\r\n\u0001\u0002\u0003x\r\n--BOUNDARY--"));
    }
}
