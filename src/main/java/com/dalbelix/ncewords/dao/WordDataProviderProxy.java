/*
 * Client side of the word provider over Binder. Each call writes the interface token and any
 * argument into a pooled Parcel, sends it with a fixed transaction code, rethrows any exception
 * the remote side wrote, then reads the result from the reply. The codes must match
 * WordDataProviderStub.onTransact: 1 openBook, 2 close, 3 getCount, 4 getCurrent, 5
 * moveToPrevious, 6 moveToNext, 7 moveToPosition. Both Parcels are recycled in finally, so they
 * return to the pool even when transact or readException throws.
 */
package com.dalbelix.ncewords.dao;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class WordDataProviderProxy implements WordDataService {

	private IBinder remote;

	WordDataProviderProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public int getCount() throws RemoteException {
		// The initial -1 is always overwritten by the reply; on any exception the method throws
		// instead of returning it.
		int _result = -1;
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.dalbelix.ncewords.dao.IWordDataProvider");
			remote.transact(3, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public WordData getCurrent() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		WordData _result = null;

		try {
			_data.writeInterfaceToken("com.dalbelix.ncewords.dao.IWordDataProvider");
			remote.transact(4, _data, _reply, 0);
			_reply.readException();
			// The stub writes 1 followed by the WordData fields, or 0 for a null row, so a 0 flag
			// yields null here.
			int code = _reply.readInt();
			if (code != 0) {
				_result = (WordData) WordData.CREATOR.createFromParcel(_reply);
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}

		return _result;
	}

	@Override
	public boolean moveToNext() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result = false;

		try {
			_data.writeInterfaceToken("com.dalbelix.ncewords.dao.IWordDataProvider");
			remote.transact(6, _data, _reply, 0);
			_reply.readException();
			// The stub encodes booleans as the ints 1 and 0.
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public boolean moveToPosition(int nPosition) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result = false;

		try {
			_data.writeInterfaceToken("com.dalbelix.ncewords.dao.IWordDataProvider");
			// The argument follows the token, in the order the stub reads them.
			_data.writeInt(nPosition);
			remote.transact(7, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public boolean moveToPrevious() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result = false;

		try {
			_data.writeInterfaceToken("com.dalbelix.ncewords.dao.IWordDataProvider");
			remote.transact(5, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public boolean openBook(String bookName) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result = false;

		try {
			_data.writeInterfaceToken("com.dalbelix.ncewords.dao.IWordDataProvider");
			_data.writeString(bookName);
			remote.transact(1, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public void close() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		try {
			_data.writeInterfaceToken("com.dalbelix.ncewords.dao.IWordDataProvider");
			remote.transact(2, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

}
