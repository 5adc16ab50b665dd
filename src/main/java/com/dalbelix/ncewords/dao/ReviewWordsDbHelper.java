/*
 * Opens the SQLite file unknowwords.db at schema version 5, creating the unknowwords table on
 * first use; on any version change it drops and recreates the table, so an upgrade discards every
 * stored row.
 */
package com.dalbelix.ncewords.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReviewWordsDbHelper extends SQLiteOpenHelper {

	final ReviewWordsProvider provider;

	public ReviewWordsDbHelper(ReviewWordsProvider provider, Context context) {
		// UnknownWordsDbHelper passes the same file name and version, so both helpers open one
		// shared table.
		super(context, "unknowwords.db", null, 5);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 表头：_id,wordid,word, phonetic,explain,example,analyze,antonym,relatedwords,
		// root,synonyms,wordgroup,adddate,times,recentdate
		db.execSQL("CREATE TABLE IF NOT EXISTS unknowwords (_id integer primary key autoincrement, wordid INTEGER,word TEXT, phonetic TEXT, explain TEXT,example TEXT,analyze TEXT,antonym TEXT,relatedwords TEXT,root TEXT,synonyms TEXT,wordgroup TEXT,adddate INTEGER,times INTEGER,recentdate INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS unknowwords");
		onCreate(db);
	}
}
