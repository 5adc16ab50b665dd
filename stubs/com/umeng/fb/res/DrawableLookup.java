/*
 * Stand-in for the feedback service's resource lookup: finds the drawable resources it names in the
 * app's res by name.
 */
package com.umeng.fb.res;

import android.content.Context;

public class DrawableLookup {
    private static int get(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int devReplyBackground(Context context) {
        return get(context, "umeng_fb_bubble_dev");
    }

    public static int userReplyBackground(Context context) {
        return get(context, "umeng_fb_bubble_user");
    }

    public static int unreadIcon(Context context) {
        return get(context, "umeng_fb_new_reply");
    }
}
