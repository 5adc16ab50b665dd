/*
 * Shows the user's point total and a button that opens the offers list. onCreate requests the
 * left-icon feature before setting the content view, then wires the views and reads the points
 * once. onPause and onResume only forward to analytics.
 */
package com.dalbelix.ncewords;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalbelix.ncewords.download.PointsUtil;

import net.youmi.android.appoffers.YoumiOffersManager;

public class UserCenterActivity extends Activity {
	TextView pointsView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.mine);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.l_mine);

		
		initViews();
		showPoints();
	} 
	
	private void initViews(){
		pointsView = (TextView)findViewById(R.id.points_text);
		Button offerButton = (Button)findViewById(R.id.offer_btn);
		offerButton.setOnClickListener(new UserCenterClickListener(this));
		
	}

	private void showPoints(){
		int points = PointsUtil.getPoints(this);
		// Example: 120 points is shown as "120积分".
		String s = Integer.toString(points)+"积分";
		pointsView.setText(s);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	/**
	 * Opens the offers list through the offers library, passing this activity as the context.
	 */
	final void openOffers(){
		YoumiOffersManager.showOffers(this, 0);
	}
}
