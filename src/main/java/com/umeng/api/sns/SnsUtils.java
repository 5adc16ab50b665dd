/*
 * Stateless helpers for the sharing flow. They cover lookup of resources by name through
 * reflection, mapping reply words to SendStatus, and {key} placeholder expansion. They also clean
 * up HTML in post text by stripping tags, decoding numeric entities and swapping emoji images via
 * EmojiTable. Finally, they count text length with links weighted specially and parse URL queries
 * into a Bundle.
 */
package com.umeng.api.sns;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

public class SnsUtils {

	private static final String TAG = SnsUtils.class.getName();

	/**
	 * Reads the static int field name from the app's generated R$resType class; for example
	 * ("string", "app_name") reads R.string.app_name. On any failure it logs, shows a centered
	 * toast and returns 0.
	 */
	public static int getResourceId(Context context, String resType, String name) {
		int result = 0;
		try {
			@SuppressWarnings("rawtypes")
			Class resource = Class.forName(context.getPackageName() + ".R$" + resType);
			Field field = resource.getField(name);
			result = field.getInt(name);
		} catch (Exception e) {
			Log.e("UMengShare Error", e.getMessage());
			Toast t = Toast.makeText(context, "resource not found, " + e.getMessage(), Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 150);
			t.show();
		}
		return result;
	}

	/**
	 * Case-insensitive match. Any text other than the listed words, including "", becomes
	 * NETWORK_UNAVAILABLE, and ret must not be null.
	 */
	public static SendStatus parseStatus(String ret) {

		if ((ret.equalsIgnoreCase("updated")) || (ret.equalsIgnoreCase("1"))) {
			return SendStatus.UPDATED;
		}
		if (ret.equalsIgnoreCase("repeated")) {
			return SendStatus.REPEATED;
		}
		if (ret.equalsIgnoreCase("to_large")) {
			return SendStatus.FILE_TO_LARGE;
		}
		if (ret.equalsIgnoreCase("extends_limit")) {
			return SendStatus.SEND_TIME_EXTENDS_LIMIT;
		}
		return SendStatus.NETWORK_UNAVAILABLE;
	}

	/**
	 * A failed lookup yields id 0, which getString rejects; the caught exception becomes the
	 * returned "resource not found" text.
	 */
	public static String getStringResource(Context context, String name) {
		String str = "";
		try {
			int resId = getResourceId(context, "string", name);
			str = context.getResources().getString(resId);
		} catch (Exception e) {
			e.printStackTrace();
			str = "resource not found, " + e.getMessage();
		}
		return str;
	}

	/**
	 * Walks left to right, replacing each {key} present in map and leaving unknown keys, braces
	 * included, as written. An opening brace with no closing brace after it is kept literally with
	 * the rest of the text. Example: map {n: "Ann"} and "Hi {n}, {x}!" give "Hi Ann, {x}!".
	 */
	public static String replacePlaceholders(Map map, String input) {

		if (input.indexOf("{", 0) == -1) {
			return input;
		}
		String buffer = "";
		String tbuff = input;
		int start = tbuff.indexOf("{");
		int end = 0;

		while (start != -1) {
			buffer = buffer + tbuff.substring(0, start);
			end = tbuff.indexOf("}", start);
			if (end == -1) {
				buffer = buffer + '{';
				tbuff = tbuff.substring(start + 1);
				break;
			}
			String tmp = tbuff.substring(start + 1, end);
			String rep = (String) map.get(tmp);
			if (rep != null) {
				buffer = buffer + rep;
			} else {
				buffer = buffer + '{' + tmp + '}';
			}
			if (end >= tbuff.length() - 1) {
				tbuff = "";
				break;
			}
			tbuff = tbuff.substring(end + 1);
			start = tbuff.indexOf("{");
		}
		buffer = buffer + tbuff;

		return buffer;
	}

	/**
	 * Splits on ';'. Each piece containing "&#" becomes its leading text plus the char of the
	 * decimal number that follows. For example, "a&#65;b" splits into "a&#65" and "b" and yields
	 * "aAb". Pieces without "&#" keep their ';' unless they are last. A non-numeric code throws
	 * NumberFormatException.
	 */
	public static String decodeHtmlEntities(String input) {

		String[] pieces = input.split(";", -1);
		String ret = "";
		for (int i = 0; i < pieces.length; i++) {
			int pos = pieces[i].indexOf("&#");
			String post = pieces[i];
			if (pos > -1) {
				if (pos > 0) {
					String pre = post.substring(0, pos);
					ret = ret + pre;
					post = post.substring(pos);
				}
				int e = Integer.parseInt(post.replace("&#", ""));
				ret = ret + (char) e;
			} else {
				ret = ret + pieces[i];
				if (i < pieces.length - 1) {
					ret = ret + ";";
				}
			}
		}

		return ret;
	}

	public static boolean hasPermission(Context context, String permission) {
		int perm = context.getPackageManager().checkPermission(permission, context.getPackageName());
		return perm == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Removes every tag not starting with br or img, then decodes entities and swaps emoji images;
	 * for example "<b>hi</b>&#33;" becomes "hi!".
	 */
	public static String stripHtml(String input) {

		String ret = input.replaceAll("<(?!br|img)[^>]+>", "");

		ret = decodeHtmlEntities(ret.trim());

		ret = replaceImages(ret);

		return ret.trim();
	}

	/**
	 * Replaces each image tag whose quoted source is a key in EmojiTable.emojis with the mapped
	 * text, and keeps other tags as written. The source is the text from s+10 up to the char
	 * before '>'. For example, in <img src="smile"> that skips both quotes and gives "smile".
	 */
	public static String replaceImages(String input) {
		String start = "<img src=";
		String end = ">";

		if (input.indexOf(start, 0) == -1) {
			return input;
		}
		String buffer = "";
		String tbuff = input;
		int s = tbuff.indexOf(start);

		while (s != -1) {
			buffer = buffer + tbuff.substring(0, s);
			int e = tbuff.indexOf(end, s + start.length());
			if (e < s + 11) {
				// no closing bracket after a quoted source: the rest stays as it is
				tbuff = tbuff.substring(s);
				break;
			}
			String tmp = tbuff.substring(s + 10, e - 1);
			String rep = (String) EmojiTable.emojis.get(tmp);
			if (rep == null) {
				rep = tbuff.substring(s, e + 1);
			}
			buffer = buffer + rep;
			tbuff = tbuff.substring(e + 1);
			s = tbuff.indexOf(start);
		}
		buffer = buffer + tbuff;

		return buffer;
	}

	public static int getTextLength(String input) {

		String urlPrefix = "http://";
		int urlPrefixLength = "http://".length();
		String tmp = stripHtml(input);
		int urls = 0;

		int start = tmp.indexOf(urlPrefix, 0);

		while (start != -1) {
			urls += start;
			if (start + urlPrefixLength == tmp.length()) {
				tmp = tmp.substring(start);
				break;
			}
			int j = start + urlPrefixLength;
			for (; (('A' <= tmp.charAt(j)) && (tmp.charAt(j) <= 'Z'))
					|| (('a' <= tmp.charAt(j)) && (tmp.charAt(j) <= 'z'))
					|| (('0' <= tmp.charAt(j)) && (tmp.charAt(j) <= '9'))
					|| (tmp.charAt(j) == '_') || (tmp.charAt(j) == '.') || (tmp.charAt(j) == '?') || (tmp.charAt(j) == '/')
					|| (tmp.charAt(j) == '%') || (tmp.charAt(j) == '&') || (tmp.charAt(j) == ':') || (tmp.charAt(j) == '=')
					|| (tmp.charAt(j) == '-');) {
				j++;
				// At the end of the text, stepping back one and subtracting one keeps the link at
				// 10, since its last char remains in tmp and is counted by tmp.length().
				if (j >= tmp.length()) {
					j--;
					urls--;
					break;
				}
			}
			urls += 10;
			tmp = tmp.substring(j);
			start = tmp.indexOf(urlPrefix, 0);
		}

		return tmp.length() + urls;
	}

	/**
	 * Splits on '&', then on the first '=' only, URL-decoding both sides. For example,
	 * "a=1&b&c=x%3Dy" gives a:"1", b:"" and c:"x=y". A repeated key keeps its last value, and null
	 * gives an empty bundle.
	 */
	public static Bundle parseQuery(String query) {
		Bundle bundle = new Bundle();
		if (query != null) {
			String[] parameters = query.split("&");
			for (String parameter : parameters) {
				String[] keyValues = parameter.split("=", 2);
				if (keyValues.length < 2) {
					keyValues = new String[] {keyValues[0], ""};
				}
				bundle.putString(URLDecoder.decode(keyValues[0]), URLDecoder.decode(keyValues[1]));
			}
		}

		return bundle;
	}

	/**
	 * Merges query and fragment parameters, with the fragment winning on shared keys; a malformed
	 * URL yields an empty bundle.
	 */
	public static Bundle parseUrlParams(String url) {
		Bundle params;
		try {
			URL u = new URL(url);

			params = parseQuery(u.getQuery());
			params.putAll(parseQuery(u.getRef()));
		} catch (MalformedURLException e) {
			params = new Bundle();
		}

		return params;
	}
}
