/*
 * Supplies wrong answers for multiple-choice questions from one word book's database, opened
 * through BookDbHelper; with no book name given, the first book listed by BookInfoDao is used.
 * Both pickers query the wordslite table excluding the correct word and then take three rows at
 * random positions, drawn independently, so a distractor can repeat. Each reuses and clears a list
 * field, so a returned list changes on the next call.
 */
package com.dalbelix.ncewords.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class WordPicker {
	String bookName = null;
	ArrayList explains = new ArrayList<String>();
	ArrayList words = new ArrayList<String>();
	Context context;

	private BookDbHelper dbHelper;

	public WordPicker(Context context, String bookName) {
		this.context = context;
		this.bookName = bookName;
		initDatabase();
	}

	private void initDatabase() {
		try {

			if (bookName == null || bookName.equalsIgnoreCase("")) {

				bookName = getDefaultBook();

			}
			// An IOException from BookDbHelper is only printed, leaving dbHelper null.
			dbHelper = new BookDbHelper(context, bookName);// 该表就为单词书

		} catch (IOException mIOException) {

			mIOException.printStackTrace();
		}

	}

	private String getDefaultBook() {
		BookInfoDao bookDao = new BookInfoDao(context);
		Cursor cursorBook = bookDao.queryAllBooks();
		String strBookName = null;
		if (cursorBook != null) {
			cursorBook.moveToFirst();// 获取第一本单词表
			BookInfo bookInfo = BookInfoDao.bookInfoFromCursor(cursorBook);
			cursorBook.close();
			strBookName = bookInfo.dbName;
		}
		return strBookName;

	}

	public ArrayList getRandomWords(String strCorrectAnser) {// 获取三个随机的单词，用于选择题
		words.clear();
		SQLiteDatabase db = dbHelper.getReadableDatabase();// 加载book的数据库文件
		String[] columns = null;// null表示取出所有列
		String strWhere = "word!=?";
		String[] selectionArgs = { strCorrectAnser };
		Cursor cursorWords = db.query("wordslite", columns,
				strWhere, selectionArgs, null, null, null);

		if (cursorWords != null) {

			int nWordsCount = cursorWords.getCount();
			Random random = new Random();
			// nextInt(nWordsCount) gives 0 to nWordsCount-1, each a valid cursor position.
			int index = random.nextInt(nWordsCount);

			for (int i = 0; i < 3; i++) {

				cursorWords.moveToPosition(index);// 游标定位随机,取出单词本的一个单词，作为干扰项
				WordData wordData = CursorWordDataProvider
						.parseWordData(cursorWords);
				words.add(wordData.word);

				index = random.nextInt(nWordsCount);// 再随机
				cursorWords.moveToPosition(index);// 再取出来一个
			}
			cursorWords.close();
		}

		return words;

	}

	public ArrayList getRandomExplains(String word, String wordForInital) {// 获取三个随机的解释，用于选择题
		explains.clear();

		// Only the first character of wordForInital is used, as the prefix candidate explanations
		// must start with; for example "n." gives the LIKE pattern "n%".
		String strPre = wordForInital.substring(0, 1);

		Log.e("dev", "getWords  strPre");
		SQLiteDatabase db = dbHelper.getReadableDatabase();// 加载book的数据库文件
		String[] columns = null;// null表示取出所有列
		String strWhere = "word!=? AND explain LIKE ?";
		String[] selectionArgs = { word, strPre + "%" };// 只要解释首字母相同的记录
		Cursor cursorWords = db.query("wordslite", columns,
				strWhere, selectionArgs, null, null, null);

		if (cursorWords != null) {

			int nWordsCount = cursorWords.getCount();

			// With no candidates, an empty list is returned before any random draw from an empty
			// cursor.
			if (nWordsCount == 0) {
				Log.e("TestDataProvider", "getWords  error nWordsCount==0");
				cursorWords.close();
				return explains;
			}
			Random random = new Random();
			int index = random.nextInt(nWordsCount);

			for (int i = 0; i < 3; i++) {

				cursorWords.moveToPosition(index);// 游标定位随机,取出单词本的一个单词，作为干扰项
				WordData wordData = CursorWordDataProvider
						.parseWordData(cursorWords);
				explains.add(wordData.explain);

				index = random.nextInt(nWordsCount);// 再随机
				cursorWords.moveToPosition(index);// 再取出来一个

			}
			cursorWords.close();
		}

		return explains;

	}

}
