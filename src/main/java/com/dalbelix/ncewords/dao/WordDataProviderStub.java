/*
 * Server side of the word provider over Binder, extended by ReviewWordsProvider and
 * UnknownWordsProvider, which supply the data methods. asInterface returns the local object when
 * the binder lives in this process and otherwise wraps it in WordDataProviderProxy. onTransact
 * unpacks each numbered call, checks the interface token, runs the matching method and writes its
 * result in the layout the proxy reads.
 */
package com.dalbelix.ncewords.dao;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class WordDataProviderStub extends Binder implements
		WordDataService {

	public WordDataProviderStub() {
		// Registering under the descriptor lets queryLocalInterface find this object, which is how
		// asInterface skips the proxy in-process.
		attachInterface(this, "com.dalbelix.ncewords.dao.IWordDataProvider");
	}

	//采用Proxy模式代理
	public static WordDataService asInterface(IBinder obj) {

		if (obj == null)
			return null;
		IInterface iin = obj.queryLocalInterface("com.dalbelix.ncewords.dao.IWordDataProvider");
		if (iin != null && iin instanceof WordDataService) {
			return (WordDataService) iin;
		}

		return new WordDataProviderProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int iFlags)
			throws RemoteException {

		switch (code) {
		// Answers with the descriptor string so callers can ask which interface the binder
		// implements.
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.dalbelix.ncewords.dao.IWordDataProvider");
			return true;
		}
		case 2: {// close
			// enforceInterface throws SecurityException if the token written by the caller does
			// not match.
			data.enforceInterface("com.dalbelix.ncewords.dao.IWordDataProvider");
			this.close();
			reply.writeNoException();
			return true;
		}
		case 7: {// moveToPosition
			data.enforceInterface("com.dalbelix.ncewords.dao.IWordDataProvider");
			int arg0 = data.readInt();
			boolean _result = moveToPosition(arg0);
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case 1: {// openBook
			data.enforceInterface("com.dalbelix.ncewords.dao.IWordDataProvider");
			String arg0 = data.readString();
			boolean _result = this.openBook(arg0);
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case 3: {// getCount
			data.enforceInterface("com.dalbelix.ncewords.dao.IWordDataProvider");
			int _result = getCount();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 4: {// getCurrent
			data.enforceInterface("com.dalbelix.ncewords.dao.IWordDataProvider");
			WordData wordData = getCurrent();
			reply.writeNoException();
			if (wordData != null) {
				reply.writeInt(1);
				wordData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}

			return true;
		}
		case 5: {// moveToPrevious
			data.enforceInterface("com.dalbelix.ncewords.dao.IWordDataProvider");
			boolean _result = this.moveToPrevious();
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case 6: {// moveToNext
			data.enforceInterface("com.dalbelix.ncewords.dao.IWordDataProvider");
			boolean _result = this.moveToNext();
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}

		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, iFlags);
	}

}
