/*
 * Handler that takes only the code from each message and reads everything else from the static
 * SnsParams fields. Codes 1, 2 and 3 open the update flow for RENR, SINA or TENC. Code 4 builds an
 * ACTION_SEND intent for other apps from SnsParams.picture and SnsParams.status. When
 * SnsParams.useDefault is set, every message first starts a background fetch of default messages.
 */
package com.umeng.api.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ShareHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		int what = msg.what;

		Context context = SnsParams.context;

		if (SnsParams.useDefault) {
			SnsManager.fetchDefaultMessages(context, SnsParams.map);
		}

		if (1 == what) {
			SnsManager.setupRenrDefaults(context);
		} else if (2 == what) {
			SnsManager.setupSinaDefaults(context);
		} else if (3 == what) {
			SnsManager.setupTencDefaults(context);
		} else if (4 == what) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			// Starting an activity from a context that is not an Activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			share.setType("message/rfc822");
			Log.i(SnsManager.TAG, "ShareToOthers, SnsParams.PICTURE: " + (SnsParams.picture == null ? "null" : "not null"));
			Log.i(SnsManager.TAG, "ShareToOthers, SnsParams.STATUS: " + SnsParams.status);
			
			// The bytes are written to one fixed file on external storage, truncated on each
			// share, so the intent can carry its Uri; an IOException leaves the intent without an
			// attachment.
			if (SnsParams.picture != null) {
				try {
					File outfile = new File(Environment.getExternalStorageDirectory()+File.separator+"temporary_file.jpg");
					outfile.createNewFile();
					FileOutputStream os = new FileOutputStream(outfile);
					try {
						os.write(SnsParams.picture);
					} finally {
						os.close();
					}
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outfile));
					share.setType("image/png;message/rfc822");
					Log.i(SnsManager.TAG, "ShareToOthers, add EXTRA_STREAM: " + outfile.getCanonicalPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// A null or whitespace-only status adds no text; otherwise the same text goes into
			// both EXTRA_TEXT and sms_body.
			if (SnsParams.status != null && !"".equalsIgnoreCase(SnsParams.status.trim())) {
				Log.i(SnsManager.TAG, "ShareToOthers, add EXTRA_TEXT: " + SnsParams.status);
				share.putExtra(Intent.EXTRA_TEXT, SnsParams.status);

				share.putExtra("sms_body", SnsParams.status); // 短信
			}

			context.startActivity(share);

		}

	}
}
