/*
 * Stand-in for the offer wall's points account: one balance per install, kept in the
 * "youmi_points" preferences, starting at 0. Only the app's own award and spend calls change it.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.SharedPreferences;

public class YoumiPointsManager {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("youmi_points", 0);
    }

    public static int queryPoints(Context context) {
        return prefs(context).getInt("points", 0);
    }

    public static boolean awardPoints(Context context, int points) {
        prefs(context).edit().putInt("points", queryPoints(context) + points).commit();
        return true;
    }

    public static boolean spendPoints(Context context, int points) {
        prefs(context).edit().putInt("points", Math.max(0, queryPoints(context) - points)).commit();
        return true;
    }
}
