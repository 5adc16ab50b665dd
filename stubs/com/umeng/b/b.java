/*
 * Stand-in for the update service. A check reads the app's update record (version.json on the
 * stand-in server) off the main thread, compares its version code with the installed one and
 * reports to the registered listener, on the main thread: UPDATE (0) for a newer version,
 * NO_UPDATE (1), or CHECK_FAILED (2) when the record can't be had.
 */
package com.umeng.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class b {
    public static final int UPDATE = 0;
    public static final int NO_UPDATE = 1;
    public static final int CHECK_FAILED = 2;
    static final String RECORD_URL = "http://updates.example/resource/words/versions/college/version.json";
    private static boolean updateOnlyWifi = true;
    private static a_2 listener;

    /** Sets whether updates are checked on Wi-Fi only. */
    public static void a(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /** Sets the listener that receives the result of the next check. */
    public static void a(a_2 resultListener) {
        listener = resultListener;
    }

    /** Checks for an update. */
    public static void a(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final int result = check(context);
                main.post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.a(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static int check(Context context) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(RECORD_URL).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return CHECK_FAILED;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            int latest = new JSONObject(body.toString("UTF-8")).getInt("versioncode");
            int installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
            return latest > installed ? UPDATE : NO_UPDATE;
        } catch (Exception e) {
            return CHECK_FAILED;
        }
    }
}
