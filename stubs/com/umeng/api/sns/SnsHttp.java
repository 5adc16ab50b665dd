/*
 * Stand-in for the social sharing service's HTTP client. The service's server cannot be reached,
 * so requests answer "" (never null), and sign-in and posting open the sharing screen stand-in
 * (com.umeng.api.activity.UpdateStatusActivity) without going to a network.
 */
package com.umeng.api.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.umeng.api.activity.UpdateStatusActivity;

import org.apache.http.HttpResponse;

public class SnsHttp {
    private static final String TAG = "SnsHttp";

    public static String httpGet(String url) {
        Log.d(TAG, "no server: GET " + url);
        return "";
    }

    public static String httpPost(String deviceId, String appKey, String url) {
        Log.d(TAG, "no server: POST " + url);
        return "";
    }

    public static String postStatus(Context context, String url, String status, String appKey,
            String fromflag, Location location) {
        Log.d(TAG, "no server: status to " + fromflag);
        return "";
    }

    public static String uploadPicture(Context context, String url, String status, byte[] pic,
            String appKey, String fromflag, Location location) {
        Log.d(TAG, "no server: picture to " + fromflag);
        return "";
    }

    public static boolean isSuccess(HttpResponse response) {
        return response.getStatusLine().getStatusCode() == 200;
    }

    /** Opens the sign-in screen for SnsParams.platform. */
    public static void startAuth(Context context) {
        open(context);
    }

    /** Opens the sharing screen for SnsParams.platform with SnsParams.status and picture. */
    public static void startUpdate(Context context) {
        open(context);
    }

    private static void open(Context context) {
        Intent intent = new Intent(context, UpdateStatusActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
