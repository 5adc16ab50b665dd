/*
 * Drives the translation screen under Robolectric against a local stub server, checking the
 * translated text, the points balance, toasts and dialogs. Each test opens the activity either
 * through the home grid or directly with a set balance. It then picks a direction, enters text and
 * clicks translate, and pumps the main looper until the button is enabled again. The stub server
 * is started once for the class. Its static failNext counter is shared across tests, and a test
 * that sets it expects the counter to be back at zero once the failing requests have run.
 */
package com.dalbelix.ncewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalbelix.ncewords.download.PointsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once, before any activity is built, so the translate requests in every test reach
        // the stub.
        StubServer.start();
    }

    /** Opens the screen as the user does: the home grid's "在线翻译" entry. */
    private static TranslateActivity openFromHome() {
        // setup() takes the home activity through create, start and resume, so its grid is laid
        // out and filled before it is searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = findGrid(main.getWindow().getDecorView());
        for (int i = 0; i < grid.getCount(); i++) {
            // Each grid item is a HashMap whose appText holds the label. The matching position is
            // clicked, and the home activity records the intent it starts.
            if ("在线翻译".equals(((java.util.HashMap) grid.getItemAtPosition(i)).get("appText"))) {
                grid.performItemClick(null, i, i);
            }
        }
        // Robolectric records the next activity instead of launching it. The intent is checked to
        // target the translate screen and is then used to build it, so any extras from the home
        // screen reach it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first GridView in the view tree, or null if there is
     * none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }

    private static TranslateActivity openWithPoints(int points) {
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        // Spends the whole current balance first, so that after the award the balance equals
        // points whatever it was before.
        PointsUtil.consumePoints(activity, PointsUtil.getPoints(activity));
        PointsUtil.awardPoints(activity, points);
        return activity;
    }

    /** Clicks translate and runs the main looper until the button is usable again. */
    private static void translate(TranslateActivity activity, int direction, String text) throws Exception {
        activity.directionGroup.check(direction);
        activity.inputText.setText(text);
        activity.translateButton.performClick();
        // The button is disabled and the progress dialog shown during the click itself, before any
        // reply arrives.
        assertFalse(activity.translateButton.isEnabled());
        assertTrue(activity.progressDialog.isShowing());
        // The reply comes back asynchronously. The loop sleeps so it can arrive, then idles the
        // main looper to run what was posted, and gives up after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!activity.translateButton.isEnabled() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if the deadline passed with the button still disabled.
        assertTrue(activity.translateButton.isEnabled());
    }

    @Test
    public void translatesBothWaysWithEachDirectionFromHome() throws Exception {
        TranslateActivity activity = openFromHome();
        Object[][] cases = {
                {R.id.translationAutoDetect, "I love my book", "我爱我的书"},
                {R.id.translationAutoDetect, "我们喜欢英语", "we like English"},
                // the ids' names do not match their pairs: En2Zh sends zh-CHS to en
                {R.id.translationEn2Zh, "你是我的朋友", "you are my friend"},
                {R.id.translationZh2En, "Hello teacher, good morning!", "你好老师好早上"},
        };
        for (Object[] c : cases) {
            // Each successful case must cost exactly one point; for example, a balance of 3 before
            // must read 2 after.
            int before = PointsUtil.getPoints(activity);
            translate(activity, (Integer) c[0], (String) c[1]);
            assertEquals(c[2], activity.resultText.getText().toString());
            assertFalse(activity.progressDialog.isShowing());
            assertEquals(before - 1, PointsUtil.getPoints(activity));
        }
    }

    @Test
    public void emptyInputShowsToast() {
        TranslateActivity activity = openWithPoints(5);
        // With empty input the click should only toast: no request starts and the button stays
        // enabled.
        activity.translateButton.performClick();
        assertEquals("请输入要翻译的内容", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.translateButton.isEnabled());
    }

    @Test
    public void noNetworkShowsNetworkToast() {
        TranslateActivity activity = openWithPoints(5);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen's connectivity check fail before a request is
        // sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.inputText.setText("hello");
        activity.translateButton.performClick();
        assertEquals("当前网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.translateButton.isEnabled());
    }

    @Test
    public void noPointsShowsRequireInstallDialog() {
        TranslateActivity activity = openWithPoints(0);
        activity.inputText.setText("hello");
        activity.translateButton.performClick();
        // With a zero balance, the install-request dialog must appear instead of the progress
        // dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("请安装推荐应用，获取积分后继续。", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(activity.translateButton.isEnabled());
    }

    @Test
    public void failingServiceIsRetriedFiveTimes() throws Exception {
        TranslateActivity activity = openWithPoints(5);
        // the first try and four retries fail: the fifth retry succeeds
        StubServer.failNext = 5;
        translate(activity, R.id.translationAutoDetect, "good day");
        // Zero here shows that all five queued failures were used: the first try and four retries.
        // The fifth retry succeeds and the balance drops from 5 to 4.
        assertEquals(0, StubServer.failNext);
        assertEquals("好天", activity.resultText.getText().toString());
        assertEquals(4, PointsUtil.getPoints(activity));

        // the first try and five retries fail: the user is told, no point is spent
        StubServer.failNext = 6;
        translate(activity, R.id.translationAutoDetect, "good day");
        assertEquals(0, StubServer.failNext);
        assertEquals("查询失败，请稍候再试", ShadowToast.getTextOfLatestToast());
        // The result is cleared, and the balance stays at 4 because a failed query charges
        // nothing.
        assertEquals("", activity.resultText.getText().toString());
        assertEquals(4, PointsUtil.getPoints(activity));
    }

    @Test
    public void retryStoppedByTheNetworkGoingDownLeavesTheScreenUsable() throws Exception {
        TranslateActivity activity = openWithPoints(5);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // One queued failure makes the first request fail and go to the retry path.
        StubServer.failNext = 1;
        activity.inputText.setText("good day");
        activity.translateButton.performClick();
        // The network is cut only after the click, so the first request has already gone out to
        // the stub.
        shadowOf(cm).setActiveNetworkInfo(null);
        // the failure comes back and its retry finds no network
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 seconds for a toast rather than for the button, since this path must end
        // in the network toast.
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, StubServer.failNext);
        assertEquals("当前网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        // The dialog must be dismissed and the button re-enabled even though the retry never sent
        // a request.
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(activity.translateButton.isEnabled());
    }
}
