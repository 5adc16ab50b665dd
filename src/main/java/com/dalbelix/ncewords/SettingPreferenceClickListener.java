/*
 * Routes preference clicks by key: "checkupdate" runs checkUpdate and "installtts" runs
 * installTts.
 */
package com.dalbelix.ncewords;

import android.preference.Preference;

class SettingPreferenceClickListener implements Preference.OnPreferenceClickListener{
		
		final SettingActivity activity;
		
		SettingPreferenceClickListener(SettingActivity activity) {
    		this.activity = activity;
		}
		
		public boolean onPreferenceClick(Preference preference) {
    		String key = preference.getKey();
    		if(key.equals("checkupdate")){
    			activity.checkUpdate();
    		}else if(key.equals("installtts")){
    			activity.installTts();	            			
    		}else{
    			// Any other key returns false, reporting the click as unhandled; a preference
    			// without a key would fail on equals.
    			return false;
    		}
    		return true;
		}
		
	}
