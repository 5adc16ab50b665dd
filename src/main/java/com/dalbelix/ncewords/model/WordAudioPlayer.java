/*
 * Plays a word's pronunciation on the thread whose Looper this handler was created on. requestPlay
 * and requestPlayDelayed store the word and send a message, and handleMessage then calls
 * checkAndPlay. checkAndPlay looks for the word's audio file on external storage and plays it with
 * one reused MediaPlayer, or else passes the word to AudioDownloader's speech. release tears down
 * both engines and drops any queued request.
 */
package com.dalbelix.ncewords.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalbelix.ncewords.download.AudioDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Handler that plays word audio from external storage, or speaks the word through TTS when the file
 * is absent.
 */
public class WordAudioPlayer extends Handler{
	private MediaPlayer mediaPlayer;
	AudioDownloader audioDownloader;
	private int what = 0;
	/**
	 * All pending messages share this field, and each plays whatever word was stored last. So
	 * requestPlay("book") after requestPlayDelayed("apple", 1000) makes both messages play "book".
	 */
	private String wordName;
	private String lastWord = null;
	private Context context = null;

	public WordAudioPlayer( Context context){
		this.context = context;		
		audioDownloader = new AudioDownloader(this.context);
		mediaPlayer = new MediaPlayer();
		audioDownloader.initTts();
	}

	private void playLocalFile(){
		String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();

		// Example: "apple" maps to <storage root>/dalbelix/words/audio/a/apple.dat; checkAndPlay
		// and isAudioMissing build the same path.
		String fileName = fileDir+"/dalbelix/words/audio/"+wordName.charAt( 0 )+"/"+wordName+".dat";

		try {
			// Reset returns the reused player to its idle state, the only state that accepts
			// setDataSource. Errors below are only logged, so a failed file stays silent and
			// doesn't fall back to speech.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(fileName);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void speakWithTts(){
		audioDownloader.speak(wordName);
	}
	public void checkAndPlay( ){
		// The empty check also keeps charAt(0) from throwing.
		if(wordName != null && !wordName.equalsIgnoreCase(""))
		{
			boolean missingFlag = true;
			// When storage isn't mounted the file counts as missing, so TTS speaks the word.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {				
				String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+
						"/dalbelix/words/audio/"+wordName.charAt( 0 )+"/"+wordName+".dat";            

				File file = new File(fileName);
				missingFlag = !file.exists();				
			}
			
			if (missingFlag){
				speakWithTts();
			}
			else{
				this.playLocalFile();
			}
		}
	}
	public void requestPlay(String word)
	{
		wordName = word;
		Log.e("test", "playWordAudio IN" + word+"  EncyptString="+wordName);
		sendMessage(obtainMessage(what));
	}

	public void requestPlayDelayed(String word, long delay)
	{
		Log.e("WordAudioPlayer", "playWordAudio IN" + word);
		wordName = word;
		sendMessageDelayed(obtainMessage(what), delay);		
	}

	public void release(){
		this.removeMessages(what);
		mediaPlayer.stop();
		mediaPlayer.release();
		audioDownloader.shutdown();		
	}
	/**
	 * Unlike checkAndPlay, this method needs word to be non-null and non-empty, because charAt(0)
	 * runs without a guard.
	 */
	public boolean isAudioMissing( String word)
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {				
			String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+
					"/dalbelix/words/audio/"+word.charAt( 0 )+"/"+word+".dat";            

			File file = new File(fileName);
			return !file.exists();
		}
		return true;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.e("WordAudioPlayer", "handleMessage msg" + msg);
		super.handleMessage(msg);
		if (msg.what == this.what) {
			checkAndPlay();
		}
	}

}
