/*
 * A Runnable that ReviewNotifyService posts on its handler: it runs the review-count check, then
 * schedules the next hourly alarm.
 */
package com.dalbelix.ncewords.model;

import android.util.Log;

class ReviewNotifyTask implements Runnable {
	final ReviewNotifyService service;
	ReviewNotifyTask(ReviewNotifyService service) {
			this.service = service;
		}
		public void run() {
			Log.e("ReviewNotifyService", "checkReviewTask run IN");
			service.checkReviewWords();
			service.scheduleAlarm();
		}
	}
