/*
 * On a tap of its share row, captures the screen, sends it with the share text through
 * SnsManager.sendPictureToSina and closes the dialog.
 */
package com.dalbelix.ncewords.download;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;

final class SinaShareListener implements
		View.OnClickListener {
	final Activity activity;
	final String shareText;
	final Dialog dialog;

	SinaShareListener(Activity activity, String shareText,
			Dialog dialog) {
		this.activity = activity;
		this.shareText = shareText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Bitmap bitmap = ShareUtil.captureScreen(activity);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// PNG is lossless, so quality 100 changes nothing; toByteArray copies the bytes so the
		// bitmap can go.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bo);
		byte[] byteArray = bo.toByteArray();
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				// Recycled once encoded, since only byteArray is passed on.
				bitmap.recycle();
			}
		}
		// After sharing through SnsManager.sendPictureToSina, the dialog is dismissed.
		com.umeng.api.sns.SnsManager.sendPictureToSina(activity, byteArray, shareText,
				null);
		dialog.dismiss();
	}
}
