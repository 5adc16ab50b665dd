/*
 * Shows the share dialog and captures screenshots for the share listeners. showShareDialog sets
 * three SnsManager static fields and passes a fixed message to a full-height dialog with four
 * rows, each wired to a listener that holds the activity, text and dialog. captureScreen is called
 * by the picture-sharing listeners on each tap.
 */
package com.dalbelix.ncewords.download;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalbelix.ncewords.R;

public class ShareUtil {


	public static void showShareDialog(Activity activity) {

		com.umeng.api.sns.SnsManager.enabled = false;
		com.umeng.api.sns.SnsManager.locked = false;
		com.umeng.api.sns.SnsManager.cacheTimeMillis = 3000L;
		String strShare = "我在用手机上的乐背词汇来记单词,感觉不错,推荐试用.http://www.vocabapp.example";
		ShareUtil.showShareOptionsDialog(strShare, activity);

	}

	/**
	 * 显示分享对话框
	 * */
	private static void showShareOptionsDialog(String text, Activity activity) {
		final Dialog dialog = new Dialog(activity,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.share_dialog_screenshot);
		dialog.setCancelable(true);
		RelativeLayout shareRow = (RelativeLayout) dialog.findViewById(R.id.lara_share_sina);
		shareRow.setOnClickListener(new SinaShareListener(activity, text, dialog));
		shareRow = (RelativeLayout) dialog.findViewById(R.id.lara_share_qq);
		shareRow.setOnClickListener(new TencentShareListener(activity, text, dialog));
		shareRow = (RelativeLayout) dialog.findViewById(R.id.lara_share_renren);
		shareRow.setOnClickListener(new RenrenShareListener(activity, text, dialog));
		shareRow = (RelativeLayout) dialog.findViewById(R.id.lara_share_other);
		// This listener takes the text before the activity, unlike the other three constructors.
		shareRow.setOnClickListener(new OtherShareListener(text, activity, dialog));
		dialog.show();
	}


	/**
	 * 截图
	 */
	static Bitmap captureScreen(Activity activity) {
		View cv = activity.getWindow().getDecorView();
		// Enabling and building the decor view's drawing cache lets getDrawingCache return the
		// current window contents.
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		Bitmap bmp = cv.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height and cropped off the
		// capture.
		int statusBarHeight = frame.top;
		System.out.println(statusBarHeight);
		int width = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		int height = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		Bitmap bp = null;
		// Copies from y = statusBarHeight; with a 480x800 display and a 38-pixel bar the result is
		// 480x762.
		bp = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height
				- statusBarHeight);
		// The cache is released after the cropped bitmap is made, and that crop is what callers
		// compress and recycle.
		cv.destroyDrawingCache();
		return bp;
	}
}
