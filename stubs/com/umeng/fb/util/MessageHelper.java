/*
 * Stand-in for the feedback service's read tracking: a developer reply is unread until its
 * conversation is opened after it arrived.
 */
package com.umeng.fb.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.Conversation;
import com.umeng.fb.FeedbackMessage;
import com.umeng.fb.MessageSender;

public class MessageHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
    }

    public static boolean hasUnreadReply(Context context, Conversation c) {
        long read = prefs(context).getLong("read_" + c.id, 0);
        for (int i = 0; i < c.messages.size(); i++) {
            FeedbackMessage msg = c.getMessage(i);
            if (msg.sender == MessageSender.DevReply && msg.content.optLong("datetime") > read) {
                return true;
            }
        }
        return false;
    }

    public static void markRead(Context context, Conversation c) {
        prefs(context).edit().putLong("read_" + c.id, System.currentTimeMillis()).commit();
    }
}
