/*
 * Stand-in for the feedback service. There is no feedback server: no developer reply ever
 * arrives.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.c.b;

public class UMFeedbackService {
    static NotificationType replyNotification;
    static b formListener;

    public static void enableNewReplyNotification(Context context, NotificationType type) {
        replyNotification = type;
    }

    /** Registers the hooks that save and restore the app's fields of the feedback form. */
    public static void setFeedbackListener(b listener) {
        formListener = listener;
    }
}
