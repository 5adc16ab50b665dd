/*
 * Stores resume positions for a download in the downloadinfo table, one row per thread, keyed by
 * download path. Maps carry thread ids as keys and positions as values. Each method opens its own
 * connection and closes it before returning, and insert and update write all entries in one
 * transaction.
 */
package com.dalbelix.ncewords.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownloadInfoDao {
    private DownloadInfoDbHelper downloadHelper;

    public DownloadInfoDao(Context context){
        downloadHelper = new DownloadInfoDbHelper(this,context);
    }

    public Map getThreadPositions(String path){
        SQLiteDatabase db = downloadHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select threadid, position from downloadinfo where downpath=?",
                        new String[] { path });
        Map threadPositions = new HashMap();
        // A path with no rows gives an empty map; if a thread id appears twice for the path, the
        // row read later overwrites the earlier one.
        while (cursor.moveToNext()) {
            threadPositions.put(cursor.getInt(0), cursor.getInt(1));
        }
        cursor.close();
        db.close();
        return threadPositions;
    }

    public void insertThreadPositions(String path, Map threadPositions){
        SQLiteDatabase db = downloadHelper.getWritableDatabase();
        // Inserts without checking for existing rows, so a second call for the same path adds
        // duplicates. If any statement throws, endTransaction rolls back every entry.
        db.beginTransaction();
        try {
            Iterator iterator = threadPositions.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                db.execSQL(
                        "insert into downloadinfo(downpath, threadid, position) values(?,?,?)",
                        new Object[] { path, entry.getKey(), entry.getValue() });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    public void deleteThreadPositions(String path){
        SQLiteDatabase db = downloadHelper.getWritableDatabase();
        db.execSQL("delete from downloadinfo where downpath=?", new Object[] { path });
        db.close();
    }

    public void updateThreadPositions(String path, Map threadPositions){
        SQLiteDatabase db = downloadHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            Iterator iterator = threadPositions.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Changes only rows an earlier insert created; an entry with no matching thread
                // row changes nothing.
                db.execSQL(
                        "update downloadinfo set position=? where downpath=? and threadid=?",
                        new Object[] { entry.getValue(), path, entry.getKey() });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

}
