/*
 * A bound service that steps through a word source and plays each word. onBind hands out a
 * WordPlayBinder, and onCreate builds the audio player and the auto-play timer. Binder calls and
 * timer ticks both move the cursor, queue audio, then broadcast an update.
 */
package com.dalbelix.ncewords.model;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dalbelix.ncewords.dao.WordDataService;

public class WordsPlayService extends Service {
	WordDataService wordDao;
	WordAudioPlayer audioPlayer;
	WordPlayTimer timer = null;
	/**
	 * Gap between auto-play words, in milliseconds; WordPlayTimer reads it on each tick.
	 */
	int playInterval = 3000;
	private WordPlayServiceStub binder = new WordPlayBinder(this);
	
	public void playNextWord()
	{
		Log.e("WordPlayService", "PlayNextWord IN");
		try {
			// When the source has no next word, nothing plays or broadcasts, though a running
			// timer keeps ticking.
			if( wordDao.moveToNext()){
				binder.playCurrentAudio();
				sendDataUpdateBroadcast();
			}
		} catch (RemoteException e) {
		}
	}

	public void playPreviousWord()
	{
		Log.e("WordPlayService", "PlayWord IN");
		
		try {
			// Steps back one word before playing.
			if( wordDao.moveToPrevious()){
				binder.playCurrentAudio();
				sendDataUpdateBroadcast();
			}
		} catch (RemoteException e) {
		}
	}

	public void sendDataUpdateBroadcast()
	{
		Log.e("WordPlayService", "NotifyUpdate IN");
		Intent intent = new Intent();  
        intent.setAction("com.dalbelix.dataupdate");  
        sendBroadcast(intent);  	
	}

	
	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		timer = new WordPlayTimer(this);
		audioPlayer = new WordAudioPlayer(this);
	}

}
