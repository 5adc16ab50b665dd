/*
 * Starts ReviewNotifyService whenever the app process creates its Application object, before any
 * activity runs.
 */
package com.dalbelix.ncewords;

import android.app.Application;
import android.content.Intent;

import com.dalbelix.ncewords.model.ReviewNotifyService;

public class WordsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		startService(new Intent(this, ReviewNotifyService.class));
	}

	/**
	 * Process-wide static counter starting at zero; nothing in this class changes it.
	 */
	public static int activeCount = 0;

}
