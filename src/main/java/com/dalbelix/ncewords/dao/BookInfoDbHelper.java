/*
 * Owns the bookinfo catalog database at version 4. On first creation it builds the bookinfo table
 * and seeds one row for each asset folder under db/ whose name contains a known book key. Each
 * seeded row takes the folder name plus ".db" as its database name, which BookDbHelper later turns
 * back into the folder to copy. Any upgrade drops the table and reruns onCreate, so stored flags
 * such as audio download and unzip state are replaced by fresh seed rows.
 */
package com.dalbelix.ncewords.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.IOException;

public class BookInfoDbHelper extends SQLiteOpenHelper {
    final BookInfoDao bookInfoDao;
    private final Context context;

    public BookInfoDbHelper(BookInfoDao bookInfoDao, Context context) {
        super(context, "bookinfo.db", null, 4);
        this.bookInfoDao = bookInfoDao;
        this.context = context;
    }

    private void initDataBase(SQLiteDatabase db) {
        try {
            String[] strDBList = context.getAssets().list("db");
            // Walks the listing from its last entry to its first, so rows are inserted in reverse
            // listing order, each stamped by insertBookRecord with a usedate equal to or later
            // than the one before.
            for (int i = strDBList.length - 1; i >= 0; i--) {
                Log.e("TAG","initDataBase find db in Assets db:"+strDBList[i]);
                // Only the folders under db/ name books (Robolectric also lists the files inside).
                if (strDBList[i].contains("/")) {
                    continue;
                }
                // The checks run in this order and the first match wins, so each folder yields at
                // most one row, and folders matching no key are skipped. Matching uses contains,
                // so folder "nce1words" becomes a record with dbName "nce1words.db".
                if (strDBList[i].contains("cet4words")) {
                    insertBookRecord(db,
                            "大学英语四级",
                            "2012年新大纲词汇",
                            4615,
                            strDBList[i]+".db",
                            "http://www.vocabfiles.example/resource/words/books/college/cet4wordsaudio.zip",
                            11417600);
                } else if (strDBList[i].contains("cet6words")) {
                    insertBookRecord(db,
                            "大学英语六级",
                            "2012年新大纲词汇",
                            2085,
                            strDBList[i]+".db",
                            "http://www.vocabfiles.example/resource/words/books/college/cet6wordsaudio.zip",
                            7128064);
                }else if (strDBList[i].contains("kaoyanwords")) {
                    insertBookRecord(db,
                            "考研英语",
                            "2013 年考研英语新大纲词汇",
                            5493,
                            strDBList[i]+".db",
                            "http://www.vocabfiles.example/resource/words/books/college/kaoyanwordsaudio.zip",
                            17832960);
                }else if (strDBList[i].contains("cet4hfword")) {
                    insertBookRecord(db,
                            "大学英语四级高频词",
                            "2012英语四级新大纲高频词汇",
                            1553,
                            strDBList[i]+".db",
                            "http://www.vocabfiles.example/resource/words/books/college/cet4hfwordsaudio.zip",
                            5070848);
                }else if (strDBList[i].contains("nce1words")) {
                    insertBookRecord(db,
                            "新概念英语第一册",
                            "新概念英语第一册词汇",
                            849,
                            strDBList[i]+".db",
                            "http://www.vocabfiles.example/resource/words/books/college/nce1wordsaudio.zip",
                            2637824);
                }else if (strDBList[i].contains("nce2words")) {
                    insertBookRecord(db,
                            "新概念英语第二册",
                            "新概念英语第二册词汇",
                            1110,
                            strDBList[i]+".db",
                            "http://www.vocabfiles.example/resource/words/books/college/nce2wordsaudio.zip",
                            3639296);
                }else if (strDBList[i].contains("nce3words")) {
                    insertBookRecord(db,
                            "新概念英语第三册",
                            "新概念英语第三册词汇",
                            1765,
                            strDBList[i]+".db",
                            "http://www.vocabfiles.example/resource/words/books/college/nce3wordsaudio.zip",
                            6048768);
                }else if (strDBList[i].contains("nce4words")) {
                    insertBookRecord(db,
                            "新概念英语第四册",
                            "新概念英语第四册词汇",
                            1689,
                            strDBList[i]+".db",
                            "http://www.vocabfiles.example/resource/words/books/college/nce4wordsaudio.zip",
                            5969920);
                }else if (strDBList[i].contains("kaoyan2013new")) {
                    insertBookRecord(db,
                            "考研英语新增词",
                            "2013年考研英语大纲新增60个词汇",
                            60,
                            strDBList[i]+".db",
                            "http://www.vocabfiles.example/resource/words/books/college/kaoyan2013newwordsaudio.zip",
                            208896);
                }
            }
        }  catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void insertBookRecord(SQLiteDatabase db, String bookName,
                                         String bookDetail, int wordscount, String dbName, String zipUrl, int audioDownloadSize) {
        // Seed record: marked as downloaded, with empty download and image URLs, size 0 and
        // dbversion 1. Audio is neither downloaded nor unzipped, the book is on the shelf, and
        // usedate is the current time. Only the name, detail, word count, database name, audio URL
        // and audio size come from the caller.
        ContentValues values = new ContentValues();
        values.put("bookname", bookName);
        values.put("bookdetail", bookDetail);
        values.put("bookdownloadurl", "");
        values.put("bookimageurl", "");
        values.put("booksize", 0);
        values.put("wordscount", wordscount);
        values.put("dbname", dbName);
        values.put("dbversion", 1);
        values.put("isbookdownload", true);
        values.put("audiodownloadurl", zipUrl);
        values.put("audiosize", audioDownloadSize);
        values.put("isaudiodownload", false);
        values.put("isunzip", false);
        values.put("isinshelf", true);
        values.put("booklevel", 40);
        values.put("usedate", System.currentTimeMillis());
        db.insert(
                "bookinfo",
                null,
                values);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Boolean columns are INTEGER holding 1 or 0, which BookInfoDao.bookInfoFromCursor reads
        // back as flags; _id autoincrements, so inserts never supply it.
        String   sqlString =  "CREATE TABLE IF NOT EXISTS "
                + "bookinfo"
                + "("
                + "_id integer primary key autoincrement,"
                + "bookname TEXT,"
                + "bookdetail TEXT,"
                + "bookdownloadurl TEXT,"
                + "bookimageurl TEXT,"
                + "booksize INTEGER,"
                + "wordscount INTEGER,"
                + "dbname TEXT,"
                + "dbversion INTEGER,"
                + "isbookdownload INTEGER,"
                + "audiodownloadurl TEXT,"
                + "audiosize INTEGER,"
                + "isaudiodownload INTEGER,"
                + "isunzip INTEGER,"
                + "isinshelf INTEGER,"
                + "booklevel INTEGER,"
                + "usedate INTEGER"
                + ")";
        db.execSQL(sqlString);
        // Seeding runs in the same call as the CREATE, so a freshly created catalog already lists
        // the bundled books.
        initDataBase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change discards all rows the same way; oldVersion and newVersion are not
        // consulted.
        db.execSQL("DROP TABLE IF EXISTS " + "bookinfo");
        onCreate(db);
    }
}
