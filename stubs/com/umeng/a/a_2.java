/*
 * Stand-in for the analytics service's event and online-config client. Events are only logged;
 * the online config is what was last stored in the "online_config" preferences (nothing is
 * fetched, as there is no server), and a missing value reads as "".
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class a_2 {
    /** Logs an event. */
    public static void a(Context context, String event) {
        Log.d("a_2", "event " + event);
    }

    /** Fetches the online config: there is no server, so the stored values stay. */
    public static void e(Context context) {
        Log.d("a_2", "online config: no server, stored values kept");
    }

    /** Returns the stored online config value of key, "" when none. */
    public static String b(Context context, String key) {
        return context.getSharedPreferences("online_config", 0).getString(key, "");
    }
}
