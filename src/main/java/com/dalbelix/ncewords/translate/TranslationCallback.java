package com.dalbelix.ncewords.translate;

/**
 * Receives the outcome of an AdmTranslator request: status 0 is success with the translated text,
 * any other status is a failure (result is then null).
 */
public interface TranslationCallback {
	/**
	 * Always called on the request's worker thread, never on the UI thread.
	 */
	void onResult(int status, String result);
}
