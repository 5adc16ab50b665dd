package com.dalbelix.ncewords.model;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Handler loop for auto-play: each message plays the next word and schedules the next message.
 */
public class WordPlayTimer extends Handler {
	final WordsPlayService service;
	private int what = 0;
	
	public WordPlayTimer( WordsPlayService service){
		this.service = service;
	}
	public void startTimer(){
		Log.e("WordPlayService", "startTimer IN");
		// The first word plays right away; later ones follow every playInterval ms.
		// A pending message is dropped first, so a second start keeps a single loop.
		removeMessages(what);
		sendMessage(obtainMessage(what));
	}
	
	public void stopTimer(){
		// Removing the pending message breaks the loop.
		this.removeMessages(what);
	}
	@Override
	public void handleMessage(Message msg) {
		Log.e("WordPlayService", "startTimer handleMessage msg" + msg);
		super.handleMessage(msg);
		if (msg.what == this.what) {
			service.playNextWord();
			// The interval is read on each tick, so changes take effect from the next word.
			this.sendMessageDelayed(obtainMessage(what),this.service.playInterval);
		}
	}
	
}
