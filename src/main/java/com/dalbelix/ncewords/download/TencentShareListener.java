/*
 * Tapping its share row captures the screen and sends the PNG with the share text through
 * SnsManager.sendPictureToTenc, then closes the dialog.
 */
package com.dalbelix.ncewords.download;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;

final class TencentShareListener implements
		View.OnClickListener {
	final Activity activity;
	final String shareText;
	final Dialog dialog;

	TencentShareListener(Activity activity, String shareText,
			Dialog dialog) {
		this.activity = activity;
		this.shareText = shareText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Bitmap bitmap = ShareUtil.captureScreen(activity);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// For PNG the quality value is ignored; the encoded bytes are copied out before recycling.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bo);
		byte[] byteArray = bo.toByteArray();
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				// Frees the screenshot's pixels, as only the PNG bytes are needed from here.
				bitmap.recycle();
			}
		}
		// After sharing through SnsManager.sendPictureToTenc, the dialog is dismissed.
		com.umeng.api.sns.SnsManager.sendPictureToTenc(activity, byteArray, shareText,
				null);
		dialog.dismiss();
	}
}
