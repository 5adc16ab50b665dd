package com.dalbelix.ncewords.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Sends the share text as plain text through the system chooser, then dismisses the dialog.
 */
final class OtherShareListener implements View.OnClickListener {
	final String shareText;
	final Activity activity;
	final Dialog dialog;

	OtherShareListener(String shareText, Activity activity, Dialog dialog) {
		this.shareText = shareText;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		// The chooser offers every app that accepts plain text.
		activity.startActivity(Intent.createChooser(intent, "分享"));
		// Dismissed right after the launch, whether or not the user finishes the share.
		dialog.dismiss();
	}
}
