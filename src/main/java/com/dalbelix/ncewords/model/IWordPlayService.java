/*
 * Declares the word-playback operations. WordPlayServiceStub dispatches them from Binder
 * transactions, and WordPlayBinder implements them on top of WordsPlayService. They cover reading
 * the current word's text fields, stepping through and playing words, jumping to a position, and
 * switching timed automatic playback on or off.
 */
package com.dalbelix.ncewords.model;

import com.dalbelix.ncewords.dao.WordDataService;

public interface IWordPlayService extends
		android.os.IInterface {
	public boolean playAudioFile(java.lang.String url, int flags);
	public void setWordDao(WordDataService dao);
	public String getWord() throws android.os.RemoteException;
	public String getPhonetic() throws android.os.RemoteException;
	public String getTranslation() throws android.os.RemoteException;
	public String getSentence() throws android.os.RemoteException;
	public String getNextWord() throws android.os.RemoteException;
	public boolean playCurrentAudio() throws android.os.RemoteException;
	public boolean markWord(int bookmark) throws android.os.RemoteException;


	public void setAutoPlay( boolean autoPlay);
	public void setPlayInterval( int interval);
	
	public boolean playWord();
	public boolean playNextWord();
}
