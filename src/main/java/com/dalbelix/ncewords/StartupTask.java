/*
 * Runs launch-time setup. It counts app opens in shared preferences and initialises the offers SDK
 * with a status check. On the first open it grants 100 points and adds a shortcut. It also enables
 * feedback reply alerts and, when online config is on, sets the points-wall flags. All of this
 * runs in onPreExecute on the UI thread; the background step returns an empty string, and
 * onPostExecute then has the activity set up its points wall after those flags are set.
 */
package com.dalbelix.ncewords;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalbelix.ncewords.download.PointsUtil;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

import net.youmi.android.appoffers.YoumiOffersManager;

class StartupTask extends AsyncTask{

	final MainActivity activity;
	int openTimes = 0;
	boolean completed = false;
			
	StartupTask(MainActivity activity){
		this.activity = activity;
	}
	
	protected void onPreExecute() {
		
		SharedPreferences settings = activity.getSharedPreferences(
				"appinfo", 0);
		// The count starts at 0 when absent, so the first launch stores and sees 1; commit writes
		// synchronously before the first-launch check below.
		openTimes = settings.getInt("opentimes", 0);
		openTimes ++;
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("opentimes", openTimes);
		editor.commit();
				
		YoumiOffersManager.init(activity, "YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET");
		YoumiOffersManager.checkStatus(activity, new OffersStatusListener(this));

		// first launch: grant starting points and add a home screen shortcut
		if(openTimes == 1){
			PointsUtil.awardPoints(activity, 100);
			activity.createShortcut();
		}
		
		UMFeedbackService.enableNewReplyNotification(activity, NotificationType.AlertDialog);
		// showpointswall must equal "true", in any case, to turn the wall on, while usepointswall
		// stays on unless it equals "false": any other value gives show off and use on.
		if(AppConfig.useOnlineConfig) {
    		com.umeng.a.a_2.e(activity);
    		String showPoints = com.umeng.a.a_2.b(activity, "showpointswall");
    		if(showPoints.equalsIgnoreCase("true")){
    			AppConfig.showPointsWall = true;
    		} else {
    			AppConfig.showPointsWall = false;
    		}
    		String usePoints = com.umeng.a.a_2.b(activity, "usepointswall"); 
    		if(usePoints.equalsIgnoreCase("false")) {
    			AppConfig.usePointsWall = false;
    		} else {
    			AppConfig.usePointsWall = true;
    		} 
    	}		
		
	}
	
	protected String fetchData(String... params){
		// There is no background work; the empty result only serves to trigger onPostExecute.
		return "";
	}
	
	protected void handleResult(String result){
		activity.initPointsWall();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchData((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object obj) {
		handleResult((String)obj);
	}

}
