/*
 * Splash screen shown at launch: it sets its layout and posts a LoadingRunnable holding this
 * activity to the main thread 1.5 seconds later.
 */
package com.dalbelix.ncewords;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher: shows the splash, then opens the home screen.
 */
public class LoadingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		new Handler().postDelayed(new LoadingRunnable(this), 1500);
	}

	/**
	 * finish() drops the splash from the back stack, so Back from the home screen does not return
	 * here.
	 */
	final void openHome() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
