package com.dalbelix.ncewords.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares unknowwords.db at version 5 with ReviewWordsDbHelper; schema and version must stay
 * identical in both helpers.
 */
public class UnknownWordsDbHelper extends SQLiteOpenHelper {

	final UnknownWordsProvider provider;

	public UnknownWordsDbHelper(UnknownWordsProvider provider, Context context) {
		// A higher version here runs onUpgrade, which drops every saved word.
		super(context, "unknowwords.db", null, 5);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//表头：_id,wordid,word, phonetic,explain,example,analyze,antonym,relatedwords, root,synonyms,wordgroup,adddate,times,recentdate
		db.execSQL("CREATE TABLE IF NOT EXISTS unknowwords (_id integer primary key autoincrement, wordid INTEGER,word TEXT, phonetic TEXT, explain TEXT,example TEXT,analyze TEXT,antonym TEXT,relatedwords TEXT,root TEXT,synonyms TEXT,wordgroup TEXT,adddate INTEGER,times INTEGER,recentdate INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and recreates the table, losing all rows on any version change.
		db.execSQL("DROP TABLE IF EXISTS unknowwords");
		onCreate(db);
	}
}
