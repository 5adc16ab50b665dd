/*
 * Hands translation results back to the activity on this handler's looper thread. Only messages
 * with what 1 are acted on: their bundle's status and result go to onTranslateResult.
 */
package com.dalbelix.ncewords;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TranslateHandler extends Handler {
    final TranslateActivity activity;

    TranslateHandler(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e("diandi_trans", "handler handleMessage :" + msg);
        switch (msg.what) {
            case 1:
                int status = msg.getData().getInt("status");
                String result = msg.getData().getString("result");
                activity.onTranslateResult(status, result);
                break;
            // Other message codes are ignored.
            default:
                return;
        }
    }
}
