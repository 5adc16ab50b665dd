/*
 * Stand-in for the feedback service's resource lookup: finds the id resources it names in the
 * app's res by name.
 */
package com.umeng.fb.res;

import android.content.Context;

public class IdLookup {
    private static int get(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int chatContainer(Context context) {
        return get(context, "umeng_fb_item_container");
    }

    public static int chatBubble(Context context) {
        return get(context, "umeng_fb_bubble");
    }

    public static int chatContent(Context context) {
        return get(context, "umeng_fb_item_content");
    }

    public static int chatStatus(Context context) {
        return get(context, "umeng_fb_item_status");
    }

    public static int devReplyMarker(Context context) {
        return get(context, "umeng_fb_dev_marker");
    }

    public static int userReplyMarker(Context context) {
        return get(context, "umeng_fb_user_marker");
    }

    public static int feedbackIcon(Context context) {
        return get(context, "umeng_fb_new_reply_icon");
    }

    public static int feedbackTitle(Context context) {
        return get(context, "umeng_fb_title");
    }

    public static int feedbackReply(Context context) {
        return get(context, "umeng_fb_reply");
    }

    public static int feedbackStatus(Context context) {
        return get(context, "umeng_fb_state");
    }

    public static int feedbackContent(Context context) {
        return get(context, "umeng_fb_content");
    }

    public static int submitButton(Context context) {
        return get(context, "umeng_fb_submit");
    }

    public static int seeListButton(Context context) {
        return get(context, "umeng_fb_see_list");
    }

    public static int conversationList(Context context) {
        return get(context, "umeng_fb_conversation_list");
    }

    public static int chatList(Context context) {
        return get(context, "umeng_fb_chat_list");
    }
}
