/*
 * Stand-in for the social sharing service's shared request state (what SnsManager fills in
 * before it hands over to the sharing screen).
 */
package com.umeng.api.sns;

import android.content.Context;

import java.util.Map;

public class SnsParams {
    public static Platform platform;
    public static Context context;
    public static String deviceId;
    public static String appKey;
    public static String status;
    public static byte[] picture;
    public static ShareType type;
    public static boolean useDefault;
    public static String defaultText;
    public static Map map;
}
