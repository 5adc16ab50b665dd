/*
 * Receives a translation result and posts it to the activity's handler as message code 1 with
 * status and result in its bundle. Whatever thread calls onResult, onTranslateResult then runs on
 * the handler's thread.
 */
package com.dalbelix.ncewords;

import android.os.Message;
import android.util.Log;

import com.dalbelix.ncewords.translate.TranslationCallback;

class TranslateResultListener implements TranslationCallback {
    final TranslateActivity activity;

    TranslateResultListener(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult( int status, String result) {
        Log.e("TranslateActivity", "onTranslationComplete strResult=" + result);
        Message message = new Message();
        message.what = 1;
        // getData creates the message's bundle when none exists, so values can be put into it
        // right away.
        message.getData().putInt("status", status);
        message.getData().putString("result", result);
        activity.translateHandler.sendMessage(message);
    }
}
