/*
 * When the TTS engine finishes initializing, adds the given preference to its category only if
 * AppConfig.ttsAvailable is false.
 */
package com.dalbelix.ncewords;

import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.speech.tts.TextToSpeech;

class SettingTtsInitListener implements TextToSpeech.OnInitListener {
		
		final SettingActivity activity;
		final PreferenceCategory category;
		final Preference preference;
		
		SettingTtsInitListener(SettingActivity activity
    			,PreferenceCategory category
    			,Preference preference) {
    		this.activity = activity;
    		this.category = category;
    		this.preference = preference;
		}
		
		public void onInit(int status) {				
			// The init status is not checked; only the global TTS flag decides whether the
			// preference is added.
			if(!AppConfig.ttsAvailable) {
				category.addPreference(preference);
			}								
		}
	}
