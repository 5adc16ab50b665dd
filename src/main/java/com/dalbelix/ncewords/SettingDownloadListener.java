/*
 * Shows a short toast with the numeric result passed to a.
 */
package com.dalbelix.ncewords;

import android.widget.Toast;

class SettingDownloadListener implements com.umeng.b.a_2 {
		final SettingActivity activity;
		
		SettingDownloadListener(SettingActivity activity) {
			this.activity = activity;
		}
		
		public void a(int result) {
            Toast.makeText(activity,
       			 "download result : " + result, Toast.LENGTH_SHORT)
       			 .show();
		}
		
	}
