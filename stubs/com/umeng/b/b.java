/*
 * Stand-in for the update service. There is no update server behind it: a check reports
 * "no update" (NO_UPDATE) to the registered listener.
 */
package com.umeng.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class b {
    public static final int NO_UPDATE = 1;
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
    public static void a(Context context) {
        // Answered later on the main thread, as a check over the network would be.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.a(NO_UPDATE);
                }
            }
        });
    }
}
