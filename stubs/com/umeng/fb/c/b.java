/*
 * Stand-in for the feedback service: hooks into the feedback form, to save (a(Activity)) and
 * restore (a(Activity, Map, Map)) the app's own fields.
 */
package com.umeng.fb.c;

import android.app.Activity;

import java.util.Map;

public interface b {
    void a(Activity activity);

    void a(Activity activity, Map contact, Map remark);
}
