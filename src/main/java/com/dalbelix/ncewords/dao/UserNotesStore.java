/*
 * Keeps a free-text note per word in the userdata table opened through UserDataDbHelper; lookups
 * go by word, and saving updates the existing row or inserts one when getNotes finds none.
 */
package com.dalbelix.ncewords.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserNotesStore {
	private UserDataDbHelper dbHelper;
	Context context;
	public UserNotesStore(Context context){
		dbHelper = new UserDataDbHelper(this, context);
		this.context=context;
		}
	
	/**
	 * Returns null for a null or empty word, when no row matches, or when the stored note is null;
	 * only the first matching row is read.
	 */
	public String getNotes(String strWordName) {

		String strNotes = null;

		
		if (strWordName!=null &&  !strWordName.equalsIgnoreCase("") )
		{
		String[] columns = null;// null表示返回所有列
		String strWhere = "word" + "=?";
		String[] selectionArgs = { strWordName };
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("userdata", columns,
				strWhere, selectionArgs, null, null, null
		);

		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();
			strNotes = cursor.getString(cursor
					.getColumnIndex("notes"));
		}
		cursor.close();
		db.close();
		}
		return strNotes;

	}
	
	public void close() {
		dbHelper.close();
	}
	
	public void saveNotes(String strWordName, String strNotes) {

		
		// Because getNotes also returns null for an empty word name, such names always go through
		// insertNotes.
		if(getNotes(strWordName)==null){
			insertNotes(strWordName,strNotes);
		}else{
			SQLiteDatabase db =dbHelper.getWritableDatabase();
			
			String strWhere = "word"+"=?";  
			String[] selectionArgs = {strWordName};  

			// New value for one column  
			ContentValues values = new ContentValues();  
			values.put("notes", strNotes);  

			// Which row to update, based on the word  
			db.update("userdata", values, strWhere, selectionArgs);  


			db.close();
		}
		
	}
	
public long insertNotes(String strWordName, String strNotes) {

		
		SQLiteDatabase db =dbHelper.getWritableDatabase();
	    
		ContentValues values = new ContentValues();
		values.put("word", strWordName);
	
		values.put("notes", strNotes);

		long result = db.insert("userdata", null, values);
		db.close();
		return result;
	}
	
}
