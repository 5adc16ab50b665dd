/*
 * Shows the about screen, with a close button and a button that opens the app's website in
 * whatever app handles a view intent. This activity listens for both clicks itself and reports
 * pause and resume to MobclickAgent.
 */
package com.dalbelix.ncewords;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends Activity implements View.OnClickListener{
	
	private void openWebsite() {
		Uri uri = Uri.parse(this.getString(R.string.website_name));
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.about_close_button:
			this.finish();
			break;
		case R.id.visit_website_button:
			openWebsite();
			break;
		default:
			break;
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, and the left icon drawable can
        // only be set once the content exists, so these three calls must stay in this order.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.about_activity);
        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_menu_info_details);
        View v = findViewById(R.id.about_close_button);
        v.setOnClickListener(this);
        v = findViewById(R.id.visit_website_button);
        v.setOnClickListener(this);
    }
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {   
    	super.onResume();
    	MobclickAgent.onResume(this);
    }    
}
