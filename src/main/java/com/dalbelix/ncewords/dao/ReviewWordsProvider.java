/*
 * Serves the unknown-words table as a review queue. openBook reopens the database and runs a query
 * that keeps only rows whose last review is old enough for their review count, most recently
 * reviewed first. Callers then step through that cursor with the move methods and read rows with
 * getCurrent, which also records a review. openBook must run first, since the cursor and database
 * fields stay null until then.
 */
package com.dalbelix.ncewords.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

//生词本的数据访问层
public class ReviewWordsProvider extends WordDataProviderStub {
	private ReviewWordsDbHelper dbHelper;
	Cursor cursor;
	Context context;
	/**
	 * Readable database set by openBook; getTimes and queryDueWords query through it, so both need
	 * openBook to have run.
	 */
	SQLiteDatabase database = null;

	public ReviewWordsProvider(Context context) {
		this.dbHelper = new ReviewWordsDbHelper(this, context);
		this.context = context;
	}

	/**
	 * On a null cursor, or one positioned before the first or after the last row, an unfilled
	 * WordData is returned; otherwise only _id, word, phonetic, explain and example are copied.
	 */
	public static WordData cursorToWordData(Cursor cursorWords) {

		WordData wordData = new WordData();

		// 表头：_id,wordid,word,phonetic,explain,example,analyze,antonym,relatedwords,root,synonyms,wordgroup,adddate,times,recentdate

		if (cursorWords != null && !cursorWords.isAfterLast()
				&& !cursorWords.isBeforeFirst()) {

			wordData.id = cursorWords.getInt(cursorWords
					.getColumnIndex("_id"));
			wordData.word = cursorWords.getString(cursorWords
					.getColumnIndex("word"));
			wordData.phonetic = cursorWords.getString(cursorWords
					.getColumnIndex("phonetic"));
			wordData.explain = cursorWords.getString(cursorWords
					.getColumnIndex("explain"));
			wordData.example = cursorWords.getString(cursorWords
					.getColumnIndex("example"));

		}
		return wordData;
	}

	/**
	 * Any exception while querying is printed and also leaves the result at 0.
	 */
	private int getTimes(int id) {
		int times = 0;
		String[] columns = null;
		String strWhere = "_id=?";
		String[] selectionArgs = { Integer.toString(id) };

		try {

			Cursor myCursor = database.query("unknowwords",
					columns, strWhere, selectionArgs, null, null, null);

			// With no matching row times stays 0, so a missing word is treated as never reviewed.
			if (myCursor.moveToFirst())
				times = myCursor.getInt(myCursor.getColumnIndex("times"));
			myCursor.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return times;
	}

	/**
	 * Eight OR clauses pair an upper bound on times with a minimum age of recentdate: 1 hour, 8
	 * hours, then 1, 2, 4, 7, 15 and 30 days. For example a row with times=3 reviewed 30 hours ago
	 * fails the first two clauses but passes times<=3 with its 24-hour limit. Rows with times
	 * above 8 never match.
	 */
	private Cursor queryDueWords() {
		// 了解这些是遗忘曲线

		String strNow = Long.toString(System.currentTimeMillis());
		// One copy of the current time in milliseconds for each of the eight ? placeholders, bound
		// in order.
		String[] selectionArgs = { strNow, strNow, strNow, strNow, strNow, strNow,
				strNow, strNow, };

		/*
		 * 表头：_id,wordid,word,phonetic,explain,example,analyze,antonym,relatedwords,
		 * root,synonyms,wordgroup,adddate,times,recentdate
		 */

		String strWhere = "( times"
				+ "<=1 AND ?-"
				+ "recentdate"
				+ " >1*60*60*1000) OR( "
				+ "times"
				+ "<=2 AND ?-"
				+ "recentdate"
				+ ">8*60*60*1000 ) OR( "
				+ "times"
				+ "<=3 AND ?-"
				+ "recentdate"
				+ ">24*60*60*1000 ) OR( "
				+ "times"
				+ "<=4 AND ?-"
				+ "recentdate"
				+ ">2*24*60*60*1000 ) OR( "
				+ "times"
				+ "<=5 AND ?-"
				+ "recentdate"
				+ ">4*24*60*60*1000 ) OR( "
				+ "times"
				+ "<=6 AND ?-"
				+ "recentdate"
				+ ">7*24*60*60*1000 ) OR( "
				+ "times"
				+ "<=7 AND ?-"
				+ "recentdate"
				+ ">15*24*60*60*1000 ) OR( "
				+ "times"
				+ "<=8 AND ?-"
				+ "recentdate"
				+ ">30*24*60*60*1000 )";

		String[] columns = null;
		String orderBy = "recentdate" + " DESC";

		return database.query("unknowwords",
				columns, strWhere, selectionArgs, null, null, orderBy);
	}

	@Override
	public void close() {
		if (cursor != null) {
			cursor.close();
			dbHelper.close();
		}
	}

	@Override
	public boolean moveToPosition(int nPosition) {
		// A position equal to getCount puts the cursor past the last row and returns false.
		if (nPosition <= cursor.getCount()) {
			return cursor.moveToPosition(nPosition);
		} else {
			return false;
		}
	}

	@Override
	// strBookName 此参数无效
	public boolean openBook(String strBookName) {
		// close releases the previous cursor and helper before a fresh helper and query replace
		// them.
		close();
		dbHelper = new ReviewWordsDbHelper(this, context);
		database = dbHelper.getReadableDatabase();

		cursor = queryDueWords();

		if (cursor != null) {
			cursor.moveToFirst();
		}
		return true;
	}

	@Override
	public int getCount() {// 获取待复习的单词数量
		int nCount = 0;
		if (cursor != null) {
			nCount = cursor.getCount();
			Log.d("ReviewWordsProvider", "getWordsCount nCount=" + nCount);
		} else {
			Log.d("ReviewWordsProvider", "getWordsCount mCursor==null return 0");

		}
		return nCount;
	}

	public void markReviewed(int wordID) {// 标记一个单词已经复习了

		int times = getTimes(wordID);

		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String strWhere = "_id" + "=?";
			String[] whereArgs = { Integer.toString(wordID) };

			ContentValues values = new ContentValues();
			times++;// 复习次数加1
			values.put("times", times);
			values.put("recentdate", System.currentTimeMillis());

			db.update("unknowwords", values,
					strWhere, whereArgs
					);
		}
	}

	@Override
	public WordData getCurrent() {// 获取当前光标所在的生词本记录
		WordData dictWordData = cursorToWordData(cursor);
		// Reading a row counts as reviewing it: times rises by one and recentdate becomes now, so
		// the word stays out of the due set on the next openBook until its next interval passes.
		markReviewed(dictWordData.id);
		return dictWordData;
	}

	@Override
	public boolean moveToPrevious() {// 光标移到上一行
		if (cursor != null && cursor.getPosition() > 0) {
			cursor.moveToPrevious();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean moveToNext() {// 光标移到下一行
		if (cursor != null && cursor.getPosition() < cursor.getCount() - 1) {
			cursor.moveToNext();
			return true;
		} else {
			return false;
		}
	}

}
