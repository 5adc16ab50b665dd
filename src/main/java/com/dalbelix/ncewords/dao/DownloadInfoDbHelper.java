/*
 * Opens downloadinfo.db, whose one table records how far each thread of a download has got, keyed
 * by download path and thread id, so that a stopped multi-threaded download can resume.
 */
package com.dalbelix.ncewords.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the resume positions of multi-threaded downloads in downloadinfo.db.
 */
public class DownloadInfoDbHelper extends SQLiteOpenHelper {
    final DownloadInfoDao dao;

    public DownloadInfoDbHelper(DownloadInfoDao dao, Context context) {
        super(context, "downloadinfo.db", null, 1);
        this.dao = dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no unique key on downpath and threadid, so keeping a single row per pair is up
        // to the code that writes them.
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadinfo (_id integer primary key autoincrement, downpath TEXT, threadid INTEGER, position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every saved position, so any download in progress starts again from
        // zero.
        db.execSQL("DROP TABLE IF EXISTS downloadinfo");
        onCreate(db);
    }
}
