/*
 * Drives auto-play by sending itself a message. On each message it schedules the next one and then
 * advances to the next word; stop removes the pending message.
 */
package com.dalbelix.ncewords;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class PlayModeTimerHandler extends Handler {

    final PlayModeActivity activity;
    private int timerWhat = 0;

    public PlayModeTimerHandler(PlayModeActivity activity) {
        super();
        this.activity = activity;
    }

    public void start() {
        Log.e("PlayModeActivity", "startTimer IN");
        Message msg = obtainMessage(timerWhat);
        this.sendMessage(msg);
    }

    public void stop() {
        removeMessages(timerWhat);
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e("PlayModeActivity", "startTimer handleMessage msg" + msg);
        super.handleMessage(msg);
        if (msg.what == timerWhat) {
            // Scheduling first lets a stop called during showNextWord still cancel the chain. For
            // example, mPlayDelay 3000 gives one word every 5000 ms.
            sendMessageDelayed(obtainMessage(timerWhat), activity.mPlayDelay+2000);
            activity.showNextWord();
        }
    }
}
