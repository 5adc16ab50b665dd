package com.dalbelix.ncewords.translate;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Client of the translation web service ("en" / "zh-CHS" language codes). A request runs on its
 * own thread and reports through the callback: 0 with the text, 1 when the service answers with
 * an error status, 2 when it cannot be reached, 3 when its reply holds no translation.
 */
public class AdmTranslator {
	private static final String SERVICE_URL = "http://api.translator.example/V2/Http.svc/Translate";
	/**
	 * A single character in this CJK range marks the whole text as Chinese, even inside mostly
	 * English text.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	private TranslationCallback callback;

	public AdmTranslator() {
	}

	public void setCallback(TranslationCallback callback) {
		this.callback = callback;
	}

	public void translate(final String text, String from, String to, boolean autoDetect) {
		// With autoDetect set, the from and to arguments are ignored and chosen from the text.
		if (autoDetect) {
			boolean chinese = CHINESE.matcher(text).find();
			from = chinese ? "zh-CHS" : "en";
			to = chinese ? "en" : "zh-CHS";
		}
		final String fromLanguage = from;
		final String toLanguage = to;
		// Each call gets its own thread, so results can arrive in any order, and the callback runs
		// on that worker thread.
		new Thread(new Runnable() {
			public void run() {
				request(text, fromLanguage, toLanguage);
			}
		}).start();
	}

	private void request(String text, String from, String to) {
		int status;
		String result = null;
		HttpURLConnection connection = null;
		try {
			// Only text is URL-encoded; from and to are appended as given, so they must be plain
			// codes such as "en".
			URL url = new URL(SERVICE_URL + "?text=" + URLEncoder.encode(text, "UTF-8")
					+ "&from=" + from + "&to=" + to);
			connection = (HttpURLConnection) url.openConnection();
			// Both limits are 15 seconds. Hitting either one, like any other exception, ends as
			// status 2.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				status = 1;
			} else {
				result = parseReply(connection.getInputStream());
				// A 200 reply that does not parse to a string element becomes status 3.
				status = result == null ? 3 : 0;
			}
		} catch (Exception e) {
			status = 2;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		// callback is read only when the request ends, so one set after translate() still receives
		// the result.
		if (callback != null)
			callback.onResult(status, result);
	}

	/** The reply is one XML element, <string ...>translated text</string>. */
	private static String parseReply(InputStream in) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Only the first element is checked. nextText throws if that element holds child tags,
			// and this method then returns null.
			if (parser.nextTag() == XmlPullParser.START_TAG && "string".equals(parser.getName()))
				return parser.nextText();
		} catch (Exception e) {
		}
		return null;
	}
}
