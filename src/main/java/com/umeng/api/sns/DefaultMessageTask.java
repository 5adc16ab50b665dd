/*
 * Background job, started by SnsManager.fetchDefaultMessages, that posts SnsParams' device id and
 * app key to the default-messages service and passes a non-empty reply, with the placeholder map,
 * to SnsManager.applyDefaultMessages; a null map skips everything.
 */
package com.umeng.api.sns;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

class DefaultMessageTask implements Runnable {

	private final Map params;
	private final Context context;

	DefaultMessageTask(Map params, Context context) {

		this.params = params;
		this.context = context;
	}

	@Override
	public void run() {
		Looper.prepare();
		if (params != null) {
			String url = "http://sns.whalecloud.com/api/binding_default_messages";
			String ret = SnsHttp.httpPost(SnsParams.deviceId, SnsParams.appKey, url);
			Log.i("Test", ret);
			if (ret.length() > 0) {
				SnsManager.applyDefaultMessages(context, params, ret);
			}
		}
	}
}
