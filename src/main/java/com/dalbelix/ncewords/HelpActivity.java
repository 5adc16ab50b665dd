/*
 * Shows a help screen with the app icon in the title bar; the done button closes it, and pause and
 * resume are reported to the analytics agent.
 */
package com.dalbelix.ncewords;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class HelpActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_done:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, and its drawable can be set
		// only after it.
		this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.helpview);
		this.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.icon);
		View done = this.findViewById(R.id.help_done);
		done.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
