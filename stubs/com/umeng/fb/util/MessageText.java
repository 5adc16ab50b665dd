/*
 * Stand-in for the feedback service's message formatting: the status line of a message is the
 * time it was written.
 */
package com.umeng.fb.util;

import android.content.Context;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageText {
    /** The full time of the message ("" when it has none). */
    public static String formatContent(JSONObject content, Context context) {
        return format(content, "yyyy-MM-dd HH:mm");
    }

    /** The short time of a conversation's last message, shown under its title in the list. */
    public static String formatSummary(JSONObject content, Context context) {
        return format(content, "MM-dd HH:mm");
    }

    private static String format(JSONObject content, String pattern) {
        long time = content.optLong("datetime");
        return time == 0 ? "" : new SimpleDateFormat(pattern).format(new Date(time));
    }
}
