/*
 * Implements the play-service interface by reading and driving the fields of its owning
 * WordsPlayService. Text getters read the current record of wordDao, play and move calls go to the
 * service, and the auto-play switch starts or stops its WordPlayTimer. setWordDao must run before
 * any getter or move, since wordDao starts unset.
 */
package com.dalbelix.ncewords.model;

import android.os.RemoteException;
import android.util.Log;

import com.dalbelix.ncewords.dao.WordDataService;

class WordPlayBinder extends WordPlayServiceStub {
	final WordsPlayService service;
	WordPlayBinder(WordsPlayService service) {
		this.service = service;
	}
	@Override
	public boolean playAudioFile(String url, int flags) {
		return false;
	}

	@Override
	public String getWord() throws RemoteException {
		return this.service.wordDao.getCurrent().word;
	}

	@Override
	public String getPhonetic() throws RemoteException {
		return this.service.wordDao.getCurrent().phonetic;
	}

	@Override
	public String getTranslation() throws RemoteException {
		return this.service.wordDao.getCurrent().explain;
	}

	@Override
	public String getSentence() throws RemoteException {
		return this.service.wordDao.getCurrent().example;
	}

	@Override
	public String getNextWord() throws RemoteException {
		this.service.wordDao.getCurrent();
		return null;
	}

	@Override
	public boolean playCurrentAudio() throws RemoteException {
		// Returns true as soon as the request is queued; the sound plays later on the audio
		// handler, or through speech if no file exists.
		this.service.audioPlayer.requestPlay( getWord());
		return true;
	}
	@Override
	public void setWordDao(WordDataService dao) {		
		this.service.wordDao = dao;
	}
	@Override
	public void setAutoPlay( boolean autoPlay) {
		Log.e("WordPlayService", "SetAutoPlay IN" + autoPlay);
		if(autoPlay)
			this.service.timer.startTimer();
		else
			this.service.timer.stopTimer();
	}

	@Override
	public boolean markWord(int bookmark) throws RemoteException {
		return this.service.wordDao.moveToPosition(bookmark);
	}
	
	@Override
	public boolean playWord() {
		this.service.playPreviousWord();
		return true;		
	}
	
	@Override
	public boolean playNextWord() {
		this.service.playNextWord();
		return true;
	}
	@Override
	public void setPlayInterval(int interval) {
		// The timer reads this value each time it reschedules, so a running loop picks it up only
		// after the tick already queued.
		this.service.playInterval = interval;
	}
}
