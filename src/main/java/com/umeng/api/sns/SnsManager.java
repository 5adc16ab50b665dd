/*
 * Static entry point for posting to the three platforms, logging in, and keeping per-platform user
 * data. Every call writes its inputs into the shared static SnsParams fields and the listener
 * fields before handing off to SnsHttp, so a later call overwrites what an earlier one set. User
 * ids, tokens, nicknames and default messages live in the private "SNS" SharedPreferences file
 * under keys prefixed sina_, tenc_ or renr_. The app key comes from manifest meta-data, and the
 * device id comes from TelephonyManager.
 */
package com.umeng.api.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.umeng.api.activity.UpdateStatusActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnsManager {
	
	/**
	 * Log tag, also used by ShareHandler.
	 */
	static final String TAG = SnsManager.class.getName();

	/**
	 * Replaced by every login call, so only the most recent listener is held.
	 */
	public static AuthListener authListener = null;

	/**
	 * Replaced by every sendPictureTo call.
	 */
	public static ShareListener updateListener = null;

	/**
	 * Manifest meta-data key whose value getMetaString returns as the app key.
	 */
	private  static String appKeyMetaName = "UMENG_APPKEY";
	
	private static String renrButtonResName = "btnToRenR";
	
	private static String sinaButtonResName = "btnToSina";
	
	private static String tencButtonResName = "btnToTenc";
	
	private static String othersButtonResName = "btnToOthers";
	
	private static String renrShareResName = "umeng_share_renr";
	
	private static String sinaShareResName = "umeng_share_sina";
	
	private static String tencShareResName = "umeng_share_tenc";
	
	private static String othersShareResName = "umeng_share_others";
	
	private static String infoPopAnimResName = "InfoPopAnimation";
	
	private static String shareToResName = "umeng_share_shareto";
	
	public static boolean enabled = false;
	
	/**
	 * 10*60*1000 = 600,000 ms, that is, ten minutes.
	 */
	public static long cacheTimeMillis = 10*60*1000;
	
	public static boolean locked = false;

	/**
	 * Posts a text-only status as the user stored for plat and maps the reply word to a
	 * SendStatus. SnsParams.platform and context are overwritten first, so afterwards they
	 * describe this call.
	 */
	public static SendStatus sendStatus(Context context, Platform plat, String status, Location location) {
		SnsParams.platform = plat;
		SnsParams.context = context;
		String userId = getUserId(context, plat);
		String appKey = getMetaString(context, appKeyMetaName);

		StringBuilder url = new StringBuilder();
		// Platform tag sent with the post, while the uid travels in the query string.
		String fromflag = "";
		if (plat == Platform.RENR) {
			url.append("http://sns.whalecloud.com/renr/update?uid=" + userId);
			fromflag = "renr";
		} else if (plat == Platform.SINA) {
			url.append("http://sns.whalecloud.com/sina2/update?uid=" + userId);
			fromflag = "sina";
		} else if (plat == Platform.TENC) {
			url.append("http://sns.whalecloud.com/tenc/update?uid=" + userId);
			fromflag = "tenc";
		}

		String response = SnsHttp.postStatus(context, url.toString(), status, appKey, fromflag, location);

		return SnsUtils.parseStatus(response);
	}

	/**
	 * Same flow as sendStatus, but it sends pic with the text through SnsHttp.uploadPicture to the
	 * platform's upload endpoint.
	 */
	public static SendStatus sendStatusWithImage(Context context, Platform plat, String status, byte[] pic, Location location) {
		SnsParams.platform = plat;
		SnsParams.context = context;
		String appKey = getMetaString(context, appKeyMetaName);
		String userId = getUserId(context, plat);

		String response = null;
		if (plat == Platform.RENR) {
			StringBuilder url = new StringBuilder();
			url.append("http://sns.whalecloud.com/renr/upload?uid=" + userId);
			response = SnsHttp.uploadPicture(context, url.toString(), status, pic, appKey, "renr", location);
		} else if (plat == Platform.SINA) {
			StringBuilder url = new StringBuilder();
			url.append("http://sns.whalecloud.com/sina2/upload?uid=" + userId);
			response = SnsHttp.uploadPicture(context, url.toString(), status, pic, appKey, "sina", location);
		} else if (plat == Platform.TENC) {
			StringBuilder url = new StringBuilder();
			url.append("http://sns.whalecloud.com/tenc/upload?uid=" + userId);
			response = SnsHttp.uploadPicture(context, url.toString(), status, pic, appKey, "tenc", location);
		}

		return SnsUtils.parseStatus(response);
	}

	/**
	 * Queries the info endpoint with the stored uid and the app key. The reply's data field is
	 * read as JSON text and parsed again. The nickname is taken from name for RENR and from nick
	 * otherwise, and it is cached under the platform's _nick key. Example: a SINA reply
	 * {"data":{"nick":"x"}} returns x and stores sina_nick=x. Any JSON error returns "" and leaves
	 * the cache unchanged.
	 */
	public static String fetchNickname(Context context, Platform plat) {
		String uid = null;
		String url = null;

		uid = getUserId(context, plat);
		// The default branch is the TENC path.
		switch (plat) {
		case SINA:
			url = "http://sns.whalecloud.com/sina2/getinfo?";
			break;
		case RENR:
			url = "http://sns.whalecloud.com/renr/info?";
			break;
		default:
			url = "http://sns.whalecloud.com/tenc/getinfo?";
			break;
		}
		StringBuilder req = new StringBuilder(url);
		req.append("uid").append("=").append(uid);
		req.append("&").append("appkey").append("=").append(getMetaString(context, appKeyMetaName));

		String result = SnsHttp.httpGet(req.toString());
		String retStr = result;
		try {
			retStr = new JSONObject(result).optString("data");
			JSONObject dataObject = new JSONObject(retStr);
			SharedPreferences prefs = context.getSharedPreferences("SNS",  Context.MODE_PRIVATE);
			switch (plat) {
			case SINA:
				retStr = dataObject.optString("nick");
				prefs.edit().putString("sina_nick", retStr).commit();
				break;
			case RENR:
				retStr = dataObject.optString("name");
				prefs.edit().putString("renr_nick", retStr).commit();
				break;
			default:
				retStr = dataObject.optString("nick");
				prefs.edit().putString("tenc_nick", retStr).commit();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			retStr = "";
		}

		return retStr;
	}

	/**
	 * Casts the meta-data value, so a non-string entry throws ClassCastException.
	 */
	private static String getMetaString(Context context, String metaName) {
		return (String) getMetaData(context, metaName);
	}

	/**
	 * Reverse-geocodes a location by sending the app key, lat and long as query parameters, and
	 * returns the strings in data.address in their order. It returns null, not an empty list, when
	 * SnsHttp.isSuccess rejects the response or any exception occurs. The HTTP request blocks the
	 * calling thread.
	 */
	public static List geoToAddress(Context context, Location location) {
		SnsParams.context = context;
		String appKey = getMetaString(context, appKeyMetaName);
		StringBuilder url = new StringBuilder();
		url.append("http://sns.whalecloud.com/sns/address?");
		url.append("appkey").append("=").append(appKey);
		url.append("&").append("lat").append("=").append(location.getLatitude());
		url.append("&").append("long").append("=").append(location.getLongitude());
		List list = new ArrayList();
		HttpGet get = new HttpGet(url.toString());
		try {
			Log.d(TAG, "geo2addr, request: " + url.toString());
			HttpResponse httpResponse = new DefaultHttpClient().execute(get);
			if (SnsHttp.isSuccess(httpResponse)) {
				String jsonString = EntityUtils.toString(httpResponse.getEntity());
				Log.d(TAG, "geo2addr, response: " + jsonString);

				// A reply without data or data.address throws here, and the generic catch below
				// turns that into null.
				JSONObject obj = new JSONObject(jsonString).optJSONObject("data");
				JSONArray array = obj.optJSONArray("address");
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
				return list;
			} else {
				Log.e("UMengShare Error", httpResponse.getStatusLine().toString());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Records the listener, then fills SnsParams.deviceId, appKey and platform, so that
	 * SnsHttp.startAuth runs with this call's values.
	 */
	public static void loginRenr(final Context context, AuthListener listener) {
		authListener = listener;
		SnsParams.deviceId = getDeviceId(context);
		SnsParams.appKey = getMetaString(context, appKeyMetaName);
		SnsParams.platform = Platform.RENR;
		SnsHttp.startAuth(context);
	}

	/**
	 * Each call starts a new thread, and concurrent fetches are not merged; results reach the
	 * preferences through applyDefaultMessages.
	 */
	static void fetchDefaultMessages(Context context, Map map) {
		new Thread(new DefaultMessageTask(map, context)).start();
	}

	/**
	 * Stages a picture share in SnsParams (type PICTURE, useDefault off, which keeps ShareHandler
	 * from fetching default messages) and then opens the RENR update flow.
	 */
	public static void sendPictureToRenr(Context context, byte[] pic, String status, ShareListener listener) {
		SnsParams.platform = Platform.RENR;
		SnsParams.status = status;
		SnsParams.picture = pic;
		SnsParams.type = ShareType.PICTURE;
		SnsParams.useDefault = false;
		updateListener = listener;

		setupRenrDefaults(context);
	}

	/**
	 * Looks up a key in this app's manifest meta-data. If the package lookup fails, it returns the
	 * text "Appkey not found" whatever the key.
	 */
	private static Object getMetaData(Context context, String key) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info;
		try {
			info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "Appkey not found";
		}
	}

	/**
	 * Reads the platform's _uid key; null when unbound, after clearUserData, or for a null plat.
	 */
	public static String getUserId(Context context, Platform plat) {
		SharedPreferences prefs = context.getSharedPreferences("SNS", Context.MODE_PRIVATE);
		String retStr = null;
		if (plat == Platform.SINA) {
			retStr  = prefs.getString("sina_uid", null);
		} else if (plat == Platform.TENC) {
			retStr = prefs.getString("tenc_uid", null);
		} else if (plat == Platform.RENR) {
			retStr = prefs.getString("renr_uid", null);
		}
		
		return retStr;
	}
	
	/**
	 * Same setup as loginRenr, for SINA.
	 */
	public static void loginSina(final Context context, AuthListener listener) {
		authListener = listener;
		SnsParams.deviceId = getDeviceId(context);
		SnsParams.appKey = getMetaString(context, appKeyMetaName);
		SnsParams.platform = Platform.SINA;
		SnsHttp.startAuth(context);
	}

	 /**
	  * Runs on the DefaultMessageTask thread. For each of sina_message, tenc_message and
	  * renr_message, it expands {key} placeholders from map and stores the result under the
	  * platform's _default_msg key. For example, map {name: "Bob"} turns "hi {name}" into "hi
	  * Bob". It then notifies the activity by sending message 1 to UpdateStatusActivity.handler. A
	  * reply that is not a JSON object skips both the storage and the notification.
	  */
	 static void applyDefaultMessages(Context context, Map map, String ret) {
		String resultText = "";
		try {
			JSONObject sns = new JSONObject(ret);
			SharedPreferences prefs = context.getSharedPreferences("SNS", Context.MODE_PRIVATE);
			String retStr = sns.optString("sina_message");
			if (retStr != "") {
				resultText = SnsUtils.replacePlaceholders(map, retStr);
				prefs.edit().putString("sina_default_msg", resultText).commit();
			}
			retStr = sns.optString("tenc_message");
			if (retStr != "") {
				resultText = SnsUtils.replacePlaceholders(map, retStr);
				prefs.edit().putString("tenc_default_msg", resultText).commit();
			}
			retStr = sns.optString("renr_message");
			if (retStr != "") {
				resultText = SnsUtils.replacePlaceholders(map, retStr);
				prefs.edit().putString("renr_default_msg", resultText).commit();
			}

			UpdateStatusActivity.handler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same staging as sendPictureToRenr, for SINA.
	 */
	public static void sendPictureToSina(Context context, byte[] pic, String status, ShareListener listener) {
		SnsParams.platform = Platform.SINA;
		SnsParams.status = status;
		SnsParams.picture = pic;
		SnsParams.type = ShareType.PICTURE;
		SnsParams.useDefault = false;
		updateListener = listener;

		setupSinaDefaults(context);
	}
	
	/**
	 * Unbinds plat by writing null uid, token and nick, each in its own commit. Afterwards
	 * getUserId returns null, and the next setup call for that platform writes the placeholder
	 * nickname.
	 */
	public static void clearUserData(Context context, Platform plat) {
		SharedPreferences prefs = context.getSharedPreferences("SNS",  Context.MODE_PRIVATE);
		if (plat == Platform.SINA) {
			prefs.edit().putString("sina_uid", null).commit();
			prefs.edit().putString("sina_token", null).commit();
			prefs.edit().putString("sina_nick", null).commit();
		} else if (plat == Platform.TENC) {
			prefs.edit().putString("tenc_uid", null).commit();
			prefs.edit().putString("tenc_token", null).commit();
			prefs.edit().putString("tenc_nick", null).commit();
		} else if (plat == Platform.RENR) {
			prefs.edit().putString("renr_uid", null).commit();
			prefs.edit().putString("renr_token", null).commit();
			prefs.edit().putString("renr_nick", null).commit();
		}
	}

	/**
	 * As loginRenr, for TENC, but it also stores the context in SnsParams.
	 */
	public static void loginTenc(final Context context, AuthListener listener) {
		authListener = listener;
		SnsParams.deviceId = getDeviceId(context);
		SnsParams.appKey = getMetaString(context, appKeyMetaName);
		SnsParams.platform = Platform.TENC;
		SnsParams.context = context;
		SnsHttp.startAuth(context);
	}

	/**
	 * Same staging as sendPictureToRenr, for TENC.
	 */
	public static void sendPictureToTenc(Context context, byte[] pic, String status, ShareListener listener) {
		SnsParams.platform = Platform.TENC;
		SnsParams.status = status;
		SnsParams.picture = pic;
		SnsParams.type = ShareType.PICTURE;
		SnsParams.useDefault = false;
		updateListener = listener;

		setupTencDefaults(context);
	}

	/**
	 * Refreshes the app key, device id and context in SnsParams and clears defaultText before
	 * SnsHttp.startUpdate. While no renr_uid is stored, renr_nick is overwritten with a fixed
	 * placeholder text. Reached from ShareHandler code 1 and from sendPictureToRenr.
	 */
	static void setupRenrDefaults(Context context) {
		SnsParams.appKey = getMetaString(context, appKeyMetaName);
		SnsParams.defaultText = "";
		SnsParams.context = context;
		SnsParams.deviceId = getDeviceId(context);
		SharedPreferences prefs = context.getSharedPreferences("SNS",  Context.MODE_PRIVATE);
		if (prefs.getString("renr_uid", null) == null) {
			prefs.edit().putString("renr_nick", "尚未绑定").commit();
		}
		SnsHttp.startUpdate(context);
	}

	 /**
	  * Same as setupRenrDefaults with the sina_ keys; reached from ShareHandler code 2 and from
	  * sendPictureToSina.
	  */
	 static void setupSinaDefaults(Context context) {
		SnsParams.appKey = getMetaString(context, appKeyMetaName);
		SnsParams.defaultText = "";
		SnsParams.context = context;
		SnsParams.deviceId = getDeviceId(context);
		SharedPreferences prefs = context.getSharedPreferences("SNS",  Context.MODE_PRIVATE);
		if (prefs.getString("sina_uid", null) == null) {
			prefs.edit().putString("sina_nick", "尚未绑定").commit();
		}
		SnsHttp.startUpdate(context);
	}

	/**
	 * Same as setupRenrDefaults with the tenc_ keys; reached from ShareHandler code 3 and from
	 * sendPictureToTenc.
	 */
	static void setupTencDefaults(Context context) {
		SnsParams.appKey = getMetaString(context, appKeyMetaName);
		SnsParams.defaultText = "";
		SnsParams.context = context;
		SnsParams.deviceId = getDeviceId(context);
		SharedPreferences prefs = context.getSharedPreferences("SNS",  Context.MODE_PRIVATE);
		if (prefs.getString("tenc_uid", null) == null) {
			prefs.edit().putString("tenc_nick", "尚未绑定").commit();
		}
		SnsHttp.startUpdate(context);
	}

	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that first
	 * initializes this class.
	 */
	private static Handler handler = new ShareHandler();

	/**
	 * Needs the READ_PHONE_STATE permission, and TelephonyManager.getDeviceId may return null, for
	 * example on devices without telephony.
	 */
	private static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
