/*
 * Checks a remote JSON version file and offers an update dialog when the server's version code is
 * higher than the installed one. The background step fetches the file through the activity's
 * httpGet and copies its fields into the activity's shared updateInfo. It also sets the success
 * flag, which onPostExecute reads on the UI thread before comparing version codes. The dialog's
 * buttons either start the APK download through the activity or just dismiss.
 */
package com.dalbelix.ncewords;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CheckUpdateTask extends AsyncTask{

	final MainActivity activity;
	
	CheckUpdateTask(MainActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Set in the background fetch and read in handleResult; it is false after a null reply or any
	 * exception, so no dialog appears.
	 */
	boolean success = false;
	
	@Override
	protected void onPreExecute() {
	}
	
	/**
	 * Builds the message from updateInfo: the version name, size and date, each followed by a
	 * blank line, then one line per feature.
	 */
	private void showUpdateDialog(){
		String featuresStr = "";
		Iterator<String> ite = activity.updateInfo.features.iterator();
		while(ite.hasNext()){
			String featureStr = ite.next();
			featuresStr += featureStr + "\r\n";
		}
		String upgradeStr = "最新版本: " + activity.updateInfo.versionName + "\r\n\r\n";
		upgradeStr += "版本大小: " + activity.updateInfo.versionSize + "\r\n\r\n";
		upgradeStr += "发布日期: " + activity.updateInfo.releaseDate + "\r\n\r\n";
		upgradeStr += "版本特性: " + "\r\n" + featuresStr;
		new AlertDialog.Builder(activity)
		.setTitle("软件版本更新")
		.setMessage(upgradeStr)
		.setPositiveButton("立即更新", new UpdateClickListener(this))
		.setNegativeButton("取消", new DismissClickListener(this))
		.show();
	}
	
	protected String fetchVersionInfo(String... params){
		// The returned string is only logged, and success carries the real outcome: a null body
		// gives "error", while a parse failure still returns "complete" with success false.
		String strResult = "complete";
		try{
			success = true;
			String apiUrl = "http://updates.example/resource/words/versions/college/version.json";
			String jsonStr = activity.httpGet(apiUrl);
			if(jsonStr == null){
				success = false;
				strResult = "error";
			} else {
				// Absent scalar keys fall back to the opt defaults, 0 for versioncode and an empty
				// string for the text fields.
				JSONObject versionObj = new JSONObject(jsonStr);
				JSONArray versiondetail = versionObj.optJSONArray("versiondetail");
				activity.updateInfo.versionCode = versionObj.optInt("versioncode");
				activity.updateInfo.versionName = versionObj.optString("versionname");
				activity.updateInfo.versionSize = versionObj.optString("versionsize");
				activity.updateInfo.releaseDate = versionObj.optString("releasedate");
				activity.updateInfo.versionUrl = versionObj.optString("versionurl",
						"http://updates.example/resource/words/versions/version.json");
				// Features are appended to the list held by updateInfo, which showUpdateDialog
				// later joins into the message.
				for(int i=0;i<versiondetail.length();i++){
					String featureStr = versiondetail.getString(i);
					activity.updateInfo.features.add(featureStr);
				}
			}
		} catch (JSONException e){
			success = false;
			e.printStackTrace();
		} catch (Exception e){
			success = false;
			e.printStackTrace();
		}
		return strResult;
	}
	
	protected void handleResult(String result){
		Log.e("checkUpdateTask", "onPostExecute result=" + result);
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			// Example: server versioncode 12 against installed 11 shows the dialog, while an equal
			// or lower code, or a failed fetch, does nothing.
			if(success && activity.updateInfo.versionCode > info.versionCode){
				showUpdateDialog();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Bridges the raw AsyncTask signature to the typed helper, and the same is done for the
		// result in onPostExecute.
		return fetchVersionInfo((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object obj) {
		handleResult((String)obj);
	}

}
