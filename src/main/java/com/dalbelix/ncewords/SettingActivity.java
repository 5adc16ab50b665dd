/*
 * Provides static getters for values in the default shared preferences and hosts the preference
 * screen built from R.xml.setting. onCreate routes the check-update and install-tts entries to one
 * SettingPreferenceClickListener and starts an AudioDownloader. It then gives the downloader a
 * SettingTtsInitListener holding the system category and the install entry, and removes that entry
 * from the category. installTts uses that same downloader, and onDestroy shuts it down.
 */
package com.dalbelix.ncewords;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.Window;

import com.dalbelix.ncewords.download.AudioDownloader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.b.b;

public class SettingActivity extends PreferenceActivity{

	/**
	 * 保存每课包含的单词数
	 */
	public static void saveWordsPerCourse(Context context, int count) {
		// Stored as a string under wordspercourse, which is how getWordsPerCourse reads it back.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("wordspercourse", Integer.toString(count)).commit();
	}
	
	/**
	 * 读取每课包含多少单词
	 */
	public static int getWordsPerCourse(Context context){
		// Falls back to 20 when the value is 0 or unparsable, and a bad string such as "abc" is
		// also overwritten with "20". Any other value, negatives included, is returned as stored.
		int nWordsCount = 20;  // 表示每课包含多少个单词，默认20个单词。
		String strWordsCount = PreferenceManager.getDefaultSharedPreferences(context).getString("wordspercourse", Integer.toString(20));
		try {
			nWordsCount = Integer.parseInt(strWordsCount);
			if (nWordsCount == 0) {
				nWordsCount = 20;
			}
		} catch (NumberFormatException e) {
			saveWordsPerCourse(context, 20);
		}
		return nWordsCount;
	}

	/**
	 * setting里是否设置自动检查更新
	 * */
	public static boolean isAutoUpdate(Context context) {
		// Defaults to true when unset, like the other boolean getters here.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autoupdate", true);
	}

	/**
	 * setting里是否开启复习提醒
	 * */
	public static boolean isReviewNotify(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("reviewnotify", true);
	}
	
	/**
	 * 是否按单词字母顺序排列。
	 * */
	public static boolean isAlphabeticOrder(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("alphabeticorder", true);
	}

	/**
	 * 是否自动添加到生词本。
	 * */
	public static boolean isAutoAddUnknownBook(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autoaddunknowbook", true);
	}
	
	AudioDownloader ttsEngine;

	/**
	 * Relies on ttsEngine having been created in onCreate.
	 */
	final void installTts(){
		ttsEngine.checkUpdate();
	}

	final void checkUpdate(){
		b.a(false);
		//友盟检查升级相关方法
		b.a(this);
		b.a(new SettingDownloadListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this precedes
		// super.onCreate and addPreferencesFromResource.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		super.onCreate(savedInstanceState);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_ncewords);
		addPreferencesFromResource(R.xml.setting);
		SettingPreferenceClickListener clickListener = new SettingPreferenceClickListener(this);
		Preference updatePref = findPreference("checkupdate");
		updatePref.setOnPreferenceClickListener(clickListener);
		Preference pref = findPreference("installtts");
		pref.setOnPreferenceClickListener(clickListener);
		PreferenceCategory category = (PreferenceCategory)findPreference("systemsetting");
		ttsEngine = new AudioDownloader(this);
		ttsEngine.initTts();
		ttsEngine.setInitListener(new SettingTtsInitListener(this, category, pref));
		// Removed only after the init listener has been given both the category and the entry.
		category.removePreference(pref);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Shuts down the downloader created in onCreate.
		ttsEngine.shutdown();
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
