/*
 * Stand-in for the offer wall (an ad service, not rebuilt). Showing it awards nothing.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.util.Log;

public class YoumiOffersManager {
    public static void init(Context context, String appId, String appSecret) {
        Log.d("YoumiOffersManager", "init " + appId);
    }

    public static void checkStatus(Context context, OffersStatusCallback listener) {
        listener.onStatus(true);
    }

    public static void showOffers(Context context, int type) {
        Log.d("YoumiOffersManager", "showOffers " + type);
    }
}
