/*
 * Runs an hourly check for words awaiting review and posts a status-bar notification with their
 * count. Each start command posts checkTask on the handler three seconds later. ReviewNotifyTask
 * then counts the words through ReviewWordsProvider and notifies if the count is positive and the
 * setting allows it. It then arms a wake-up alarm one hour ahead whose PendingIntent starts this
 * service again, which closes the loop. Destroying the service cancels the pending alarm.
 */
package com.dalbelix.ncewords.model;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dalbelix.ncewords.PlayModeActivity;
import com.dalbelix.ncewords.R;
import com.dalbelix.ncewords.SettingActivity;
import com.dalbelix.ncewords.dao.ReviewWordsProvider;

import java.util.GregorianCalendar;

public class ReviewNotifyService extends Service {
	/**
	 * Cached so that cancelAlarm and scheduleAlarm use the same PendingIntent; AlarmManager
	 * cancels only an alarm whose intent matches.
	 */
	private PendingIntent checkIntent;
	Handler handler;
	Runnable checkTask = new ReviewNotifyTask(this);
	private void cancelAlarm(){
		getAlarmManager().cancel(getCheckIntent()); 
    }
	private void showNotification( int nReviewCount){
		Log.e("ReviewNotifyService", "showNofity IN nReviewCount="+nReviewCount);
		NotificationManager mn = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
		// The fixed id 1 makes each new count replace the previous notification instead of adding
		// another.
		mn.notify(1, buildNotification(nReviewCount));  	
	}
	private Notification buildNotification( int nReviewCount )
	{
		Notification ntf = new Notification(
				R.drawable.icon,
				"点滴英语生词复习",
				System.currentTimeMillis());
		
		ntf.number = nReviewCount;
		// Tapping the notification dismisses it and opens PlayModeActivity through
		// getLaunchIntent.
		ntf.flags = Notification.FLAG_AUTO_CANCEL;
		ntf.setLatestEventInfo(this, "点滴英语",
				"有"+nReviewCount+"个单词需要复习", getLaunchIntent());
		
		return ntf;
	}
	final void scheduleAlarm() {
		// Cancelling first leaves at most one pending check, even when several queued checkTask
		// runs reach this point.
		cancelAlarm();

		long firstTime = getNextCheckTimeMillis();
		AlarmManager am = getAlarmManager();
		PendingIntent pi = getCheckIntent();
		am.set(AlarmManager.RTC_WAKEUP, firstTime, pi);
	}
	
	private PendingIntent getCheckIntent(){
		if(checkIntent==null)
		{
			Intent i = new Intent(this, ReviewNotifyService.class);
		    checkIntent = PendingIntent.getService(this, 0, i, 0);
		}
		return checkIntent;
	}
	private AlarmManager getAlarmManager(){
		return (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	}
	private long getNextCheckTimeMillis() { 
		GregorianCalendar gc = new GregorianCalendar(); 
		// Example: a check at 14:20 schedules the next one for 15:20 local time.
		gc.add(GregorianCalendar.MINUTE , 60); 

		return gc.getTimeInMillis(); 
	} 
	final void  checkReviewWords(){
		ReviewWordsProvider dao = new ReviewWordsProvider(this);				
		dao.openBook(""); 
		int nReviewCount= dao.getCount();
		// A zero count or a disabled setting posts nothing, but ReviewNotifyTask still reschedules
		// the alarm afterwards.
		if(nReviewCount>0 && isNotifyEnabled())
			showNotification( nReviewCount);
    	dao.close();
	}
	private boolean isNotifyEnabled()
	{
		return SettingActivity.isReviewNotify(this); 
	}

	private PendingIntent getLaunchIntent()
	{		
		Intent i = new Intent(this, PlayModeActivity.class);
		// Needed because the activity is started from a service context, not an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		i.putExtra("sourcetype", 2);
    	i.putExtra("dbname", "");
		return PendingIntent.getActivity(this, 0, i, 0);
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

	@Override
	public void onDestroy() {
		this.cancelAlarm();
		super.onDestroy();		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("ReviewNotifyService", "onStartCommand IN intent="+intent);
		super.onStartCommand(intent, flags, startId);
		// Each start posts one delayed run; handler already exists because Android calls onCreate
		// before onStartCommand.
		handler.postDelayed(checkTask, 3000);
		return 0;
	}

}
