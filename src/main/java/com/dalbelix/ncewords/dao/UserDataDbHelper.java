/*
 * Opens userdata.db and, on first use, creates its single table of word and note text.
 */
package com.dalbelix.ncewords.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens userdata.db, which holds the user's note for each word.
 */
public class UserDataDbHelper extends SQLiteOpenHelper {

	final UserNotesStore store;

	public UserDataDbHelper(UserNotesStore store, Context context) {
		super(context, "userdata.db", null, 1);
		this.store = store;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS userdata (_id integer primary key autoincrement, word TEXT, notes TEXT)");
	}

	/**
	 * Nothing is migrated: if the version passed to super is raised, the existing table is kept as
	 * it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
