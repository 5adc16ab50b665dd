/*
 * Stores and browses the list of unknown words in the unknowwords table. The insert, delete and
 * lookup methods each open a connection and close it when done, while openBook builds a cursor
 * over all rows, most recently added first, which getCurrent and the move methods then walk.
 * openBook must run before navigation, since the cursor field stays null until then.
 */
package com.dalbelix.ncewords.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UnknownWordsProvider extends WordDataProviderStub{
	private UnknownWordsDbHelper dbHelper;
	Cursor cursor;
	Context context;
	public UnknownWordsProvider(Context context){
		dbHelper = new UnknownWordsDbHelper(this, context);
		this.context=context;
		}

	/**
	 * Beyond the review list's fields, six optional columns are read only when getColumnIndex
	 * finds them (not -1); any exception after _id is read is printed, leaving the fields not yet
	 * filled unset. A null cursor, or one before the first or after the last row, yields an
	 * unfilled WordData.
	 */
	public static WordData cursorToWordData(Cursor cursorWords){		
		WordData wordData=new WordData();
		
		// 表头：_id,wordid,word,phonetic,explain,example,analyze,antonym,relatedwords,root,synonyms,wordgroup,adddate,times,recentdate
	
		if(cursorWords!=null && ! cursorWords.isAfterLast() && !cursorWords.isBeforeFirst())
		{
			
				wordData.id = cursorWords.getInt(cursorWords.getColumnIndex("_id"));//_id
				try {
					wordData.word = cursorWords.getString(cursorWords.getColumnIndex("word"));//word
					wordData.phonetic =cursorWords.getString(cursorWords.getColumnIndex("phonetic"));//phonetic
					wordData.explain=cursorWords.getString(cursorWords.getColumnIndex("explain"));
					wordData.example=cursorWords.getString(cursorWords.getColumnIndex("example"));
					
					int colId=cursorWords.getColumnIndex("synonyms");//synonyms
					if(colId!=-1)
					wordData.synonyms=cursorWords.getString(colId);
					
					colId=cursorWords.getColumnIndex("analyze");//analyze
					if(colId!=-1)
					wordData.analyze=cursorWords.getString(colId);
					
					colId =cursorWords.getColumnIndex("antonym");//antonym
					if(colId!=-1)
					wordData.antonym=cursorWords.getString(colId);
					
					colId=cursorWords.getColumnIndex("relatedwords");//relatedwords
					if(colId!=-1)
					wordData.relatedWords=cursorWords.getString(colId);
		
					colId=cursorWords.getColumnIndex("wordgroup");//wordgroup
					if(colId!=-1)
					wordData.wordGroup=cursorWords.getString(colId);
					
					colId=cursorWords.getColumnIndex("root");//root
					if(colId!=-1)
					wordData.root=cursorWords.getString(colId);
					
					
					} catch (Exception ex) {
					
					ex.printStackTrace();
				}


		}
		return wordData;
	}


	/**
	 * A null or empty word inserts nothing and returns 0. Otherwise the row starts with times 0
	 * and both adddate and recentdate at now, so it first becomes due for review an hour later;
	 * the new row id is returned, or -1 if SQLiteDatabase.insert fails.
	 */
	public long insertWord(WordData wordDict) {

		long result = 0;
		
		if (wordDict.word!=null &&  !wordDict.word.equalsIgnoreCase("") )
		{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// This is how you use the ContentValues class to pass name/value pairs
		// to the database to be inserted as a new row
		ContentValues values = new ContentValues();
		
		values.put("word", wordDict.word);
		
		values.put("analyze", wordDict.analyze);
		values.put("antonym", wordDict.antonym);
		values.put("relatedwords",wordDict.relatedWords);
		values.put("root",wordDict.root);
		values.put("synonyms",wordDict.synonyms);
		values.put("wordgroup",wordDict.wordGroup);
		
		values.put("phonetic", wordDict.phonetic);
		values.put("explain", wordDict.explain);
		values.put("example", wordDict.example);	
		values.put("adddate",System.currentTimeMillis());
		values.put("times",0);
		values.put("recentdate",System.currentTimeMillis());

		// Insert the new row, returning the primary key value of the new row
		result = db.insert("unknowwords", null, values);
		db.close();
		}
		return result;
	}
	
	@Override
	public void close() {
		if(cursor!=null)
		{
			cursor.close();		
			dbHelper.close();
		}
	}

	@Override
	public boolean moveToPosition(int nPosition) {
		// As in the review list, a position equal to the count is allowed, returning false.
		if(nPosition<=cursor.getCount())
		{
		return cursor.moveToPosition( nPosition);
		}
		else 
		return false;
	}

	@Override
	//strBookName 此参数无效
	public boolean openBook(String strBookName) {
		
		// No database field is kept here; queryByAddDate asks the helper for its readable
		// database.
		close();
		dbHelper = new UnknownWordsDbHelper(this, context);
		
		cursor=queryByAddDate();
		if(cursor!=null)
		{
			cursor.moveToFirst();	
			
		}
		return true;
	}
	
	@Override
	public int getCount() {
		int nCount=0;
		if(cursor!=null)
		{
			nCount=cursor.getCount();
		}
		return nCount;
	}
	

	/**
	 * Removes the row whose _id matches; an unknown id deletes nothing.
	 */
	public void deleteById(int wordID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String selection = "_id" + "=?"; 
		String[] selectionArgs = {Integer.toString(wordID) };  
		db.delete("unknowwords",
				selection ,
				  selectionArgs);
		db.close();
		
	}

	/**
	 * The match is exact and case-sensitive, as SQLite's default = on TEXT; only the row count
	 * decides the result.
	 */
	public boolean containsWord(String strWord){
		boolean bFound=false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String[]  columns=null;
		String selection = "word" + "=?"; 
		String[] selectionArgs = { strWord }; 
		
		Cursor cursor= db.query("unknowwords", columns, selection, selectionArgs, null, null, null);	
		
		if(cursor!=null)
		{
			if (cursor.getCount()>0)
			{
				bFound=true;	
				}
			cursor.close();
			
		}
		db.close();
		return bFound;
	}


	@Override
	public WordData getCurrent() {
		return cursorToWordData(cursor);
	}
	
	/**
	 * Removes every row whose word equals the given text, so repeated entries of that word all go
	 * at once.
	 */
	public void deleteByWord(String word) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String selection = "word" + "=?"; 
		String[] selectionArgs = {word };  
		db.delete("unknowwords",
				selection ,
				  selectionArgs);
		db.close();
		
	}

	@Override
	public boolean moveToPrevious() {//光标移到上一行
		if(cursor!=null && cursor.getPosition()>0)
		{
			cursor.moveToPrevious();
			return true;
		}
		else return false;	
	}

	@Override
	public boolean moveToNext() {//光标移到下一行
		if(cursor!=null && cursor.getPosition()<cursor.getCount()-1)
		{
			cursor.moveToNext();
			return true;
		}
		else return false;
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor queryByAddDate() {
		SQLiteDatabase db =dbHelper.getReadableDatabase();
		return db.query("unknowwords", null, null, null, null, null, "adddate"+" DESC");	//按 加入时间 降序	
	}
	
	/**
	 * Ordering by LOWER(word) keeps upper and lower case from splitting the alphabetical order.
	 */
	public Cursor queryByWordName(){
		SQLiteDatabase db =dbHelper.getReadableDatabase();
		return db.query("unknowwords", null, null, null, null, null, "LOWER(" + "word" + ")");	//按 word 升序	
		
	}

	public Cursor queryAllByAddDate() {
		SQLiteDatabase db =dbHelper.getReadableDatabase();
		return db.query("unknowwords", null, null, null, null, null, "adddate"+" DESC");	//按 加入时间 降序	
		
	}

	/**
	 * A null where clause makes SQLiteDatabase.delete remove every row.
	 */
	public void deleteAll() {//删除全部生词
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		String selection = null; 
		String[] selectionArgs=null;
		

		db.delete("unknowwords",
				selection ,  
				selectionArgs);
		db.close();  
		
	}

}
