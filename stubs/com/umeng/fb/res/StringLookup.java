/*
 * Stand-in for the feedback service's resource lookup: finds the string resources it names in the
 * app's res by name.
 */
package com.umeng.fb.res;

import android.content.Context;

public class StringLookup {
    private static int get(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int chatSendingId(Context context) {
        return get(context, "umeng_fb_sending");
    }

    public static int chatFailId(Context context) {
        return get(context, "umeng_fb_fail");
    }

    public static int chatResendingId(Context context) {
        return get(context, "umeng_fb_resending");
    }

    public static int sendingId(Context context) {
        return get(context, "umeng_fb_sending");
    }

    public static int failId(Context context) {
        return get(context, "umeng_fb_fail");
    }

    public static int resendingId(Context context) {
        return get(context, "umeng_fb_resending");
    }

    public static int pureFailId(Context context) {
        return get(context, "umeng_fb_pure_fail");
    }

    public static int emptyContentId(Context context) {
        return get(context, "umeng_fb_empty_content");
    }
}
