/*
 * Declares the word-navigation operations as a Binder-style interface whose methods throw
 * RemoteException: open a book by database file name, count and move over its words, read the
 * current one, close.
 */
package com.dalbelix.ncewords.dao;

import android.os.IInterface;
import android.os.RemoteException;

public interface WordDataService extends IInterface{
    public void close() throws RemoteException;
    public boolean openBook(String dbName) throws RemoteException;
    public boolean moveToPosition(int position) throws RemoteException;
    public int getCount() throws RemoteException;
    public WordData getCurrent() throws RemoteException;
    public boolean moveToPrevious() throws RemoteException;
    public boolean moveToNext() throws RemoteException;
}
