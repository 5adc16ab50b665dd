/*
 * Turns incoming Binder transactions into calls on IWordPlayService. The constructor registers
 * this object under the interface descriptor, and onTransact switches on the transaction code.
 * Each case checks the caller's interface token, reads the arguments in declaration order, and
 * calls the abstract method that a subclass such as WordPlayBinder implements. It then writes the
 * no-exception header followed by any result. Codes it does not know go to Binder's default
 * handling.
 */
package com.dalbelix.ncewords.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dalbelix.ncewords.dao.WordDataProviderStub;

public abstract class WordPlayServiceStub extends Binder implements
		IWordPlayService {
	/**
	 * These numbers are the wire protocol: a caller must send the matching code with the same
	 * descriptor token and argument order, so renumbering breaks any caller built against them.
	 */
	static final int TRANSACTION_playAudioFile = 1;
	static final int TRANSACTION_setWordDao = 2;
	static final int TRANSACTION_getWord = 3;
	static final int TRANSACTION_getPhonetic = 4;
	static final int TRANSACTION_getTranslation = 5;
	static final int TRANSACTION_getSentence = 6;
	static final int TRANSACTION_getNextWord = 7;
	static final int TRANSACTION_playCurrentAudio = 8;
	static final int TRANSACTION_playWord = 9;
	static final int TRANSACTION_playNextWord = 10;
	static final int TRANSACTION_markWord = 11;
	static final int TRANSACTION_setAutoPlay = 12;
	static final int TRANSACTION_setPlayInterval = 13;

	public WordPlayServiceStub() {
		// With the descriptor attached, an in-process caller's queryLocalInterface returns this
		// object directly instead of going through transactions.
		attachInterface(this, "com.dalbelix.ncewords.model.IWordPlayService");
	}

	public android.os.IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			// Answers the standard descriptor query without checking a token.
			reply.writeString("com.dalbelix.ncewords.model.IWordPlayService");
			return true;
		}
		case TRANSACTION_playAudioFile: {
			// enforceInterface throws SecurityException when the parcel's token names another
			// interface, so a mismatched caller fails before any argument is read.
			data.enforceInterface("com.dalbelix.ncewords.model.IWordPlayService");
			boolean result = this.playAudioFile(data.readString(), data.readInt());
			reply.writeNoException();
			// Booleans travel as ints: 1 for true, 0 for false.
			reply.writeInt(result?1:0);
			return true;
		}
		case TRANSACTION_setWordDao: {
			data.enforceInterface("com.dalbelix.ncewords.model.IWordPlayService");
			
			// The caller's binder is wrapped as a WordDataService, which then replaces the
			// service's current word source.
			this.setWordDao(WordDataProviderStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getWord: {
			data.enforceInterface("com.dalbelix.ncewords.model.IWordPlayService");
			String str = this.getWord();
			reply.writeNoException();
			reply.writeString(str);
			return true;
		}
		case TRANSACTION_getPhonetic: {
			data.enforceInterface("com.dalbelix.ncewords.model.IWordPlayService");
			String str = this.getPhonetic();
			reply.writeNoException();
			reply.writeString(str);
			return true;
		}
		case TRANSACTION_getTranslation: {
			data.enforceInterface("com.dalbelix.ncewords.model.IWordPlayService");
			String str = this.getTranslation();
			reply.writeNoException();
			reply.writeString(str);
			return true;
		}
		case TRANSACTION_getSentence: {
			data.enforceInterface("com.dalbelix.ncewords.model.IWordPlayService");
			String str = this.getSentence();
			reply.writeNoException();
			reply.writeString(str);
			return true;
		}
		case TRANSACTION_getNextWord: {
			data.enforceInterface("com.dalbelix.ncewords.model.IWordPlayService");
			String str = this.getNextWord();
			reply.writeNoException();
			reply.writeString(str);
			return true;
		}
		case TRANSACTION_playCurrentAudio: {
			data.enforceInterface("com.dalbelix.ncewords.model.IWordPlayService");
			boolean res = this.playCurrentAudio();
			reply.writeNoException();
			reply.writeInt(res?1:0);
			return true;
		}
		case TRANSACTION_playWord: {
			data.enforceInterface("com.dalbelix.ncewords.model.IWordPlayService");
			boolean res = this.playWord();
			reply.writeNoException();
			reply.writeInt(res?1:0);
			return true;
		}
		case TRANSACTION_playNextWord: {
			data.enforceInterface("com.dalbelix.ncewords.model.IWordPlayService");
			boolean res = this.playNextWord();
			reply.writeNoException();
			reply.writeInt(res?1:0);
			return true;
		}
		case TRANSACTION_markWord: {
			data.enforceInterface("com.dalbelix.ncewords.model.IWordPlayService");
			boolean res = this.markWord(data.readInt());
			reply.writeNoException();
			reply.writeInt(res?1:0);
			return true;
		}
		case TRANSACTION_setAutoPlay: {
			data.enforceInterface("com.dalbelix.ncewords.model.IWordPlayService");
			// Any nonzero int counts as true, so 2 turns auto-play on.
			this.setAutoPlay(data.readInt()==0?false:true);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setPlayInterval: {
			data.enforceInterface("com.dalbelix.ncewords.model.IWordPlayService");
			this.setPlayInterval(data.readInt());
			reply.writeNoException();
			return true;
		}
		}		
		return super.onTransact(code, data, reply, flags);
	}
}
