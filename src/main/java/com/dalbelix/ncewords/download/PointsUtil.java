/*
 * Wraps YoumiPointsManager and YoumiOffersManager for the app's points: reading the balance, and
 * spending or awarding points, the latter two only when AppConfig.bGooglePlay is true. Its two
 * dialogs invite the user to open the offers list; the suggest dialog cannot be dismissed with
 * back, the require dialog can.
 */
package com.dalbelix.ncewords.download;

import android.app.AlertDialog;
import android.content.Context;

import com.dalbelix.ncewords.AppConfig;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

public class PointsUtil {

	public static void consumePoints(Context context, int points) {
		if (AppConfig.bGooglePlay) {
			YoumiPointsManager.spendPoints(context, points);
		}
	}

	public static boolean hasPoints(Context context) {
		// Any balance above zero counts; zero or a negative value returns false.
		return getPoints(context) > 0;
	}

	public static void showSuggestInstallDialog(final Context context) {
		com.umeng.a.a_2.a(context, "id_nopoints");

		new AlertDialog.Builder(context)
				.setTitle("免费软件安装")
				.setMessage("建议您安装推荐应用，获取积分后继续。")
				.setPositiveButton("确定", new ShowOffersListener(context))
				.setCancelable(false)
				.setNegativeButton("取消", new DismissDialogListener()).show();

	}

	public static void awardPoints(Context context, int points) {

		if (AppConfig.bGooglePlay) {
			YoumiPointsManager.awardPoints(context, points);
		}
	}

	public static void showRequireInstallDialog(final Context context) {

		com.umeng.a.a_2.a(context, "id_nopoints");

		new AlertDialog.Builder(context)
				.setTitle("免费软件安装")
				.setMessage("请安装推荐应用，获取积分后继续。")
				.setPositiveButton("确定", new ShowOffersRequiredListener(context))
				.setNegativeButton("取消", new CancelDialogListener()).show();

	}

	static void showOffers(Context context) {
		YoumiOffersManager.showOffers(context, 0);
	}

	public static int getPoints(Context context) {

		return YoumiPointsManager.queryPoints(context);

	}
}
