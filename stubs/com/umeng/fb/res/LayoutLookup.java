/*
 * Stand-in for the feedback service's resource lookup: finds the layout resources it names in the
 * app's res by name.
 */
package com.umeng.fb.res;

import android.content.Context;

public class LayoutLookup {
    private static int get(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int chatItemLayout(Context context) {
        return get(context, "umeng_fb_chat_item");
    }

    public static int feedbackItemLayout(Context context) {
        return get(context, "umeng_fb_list_item");
    }

    public static int sendFeedbackLayout(Context context) {
        return get(context, "umeng_fb_send_feedback");
    }

    public static int conversationsLayout(Context context) {
        return get(context, "umeng_fb_conversations");
    }

    public static int conversationLayout(Context context) {
        return get(context, "umeng_fb_conversation");
    }
}
