/*
 * Reads and writes book records in the bookinfo table of the catalog database that
 * BookInfoDbHelper opens and seeds. bookInfoFromCursor maps the row a cursor sits on into a
 * BookInfo, and findBookByDbName uses it to look a book up by its database file name. Write
 * methods open a writable connection, run one insert, update or delete and close it again.
 * queryAllBooks instead returns an open cursor, newest usedate first. deleteBook also removes the
 * book's own database file, the one BookDbHelper copies from assets.
 */
package com.dalbelix.ncewords.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class BookInfoDao {
    private BookInfoDbHelper dbHelper;
    Context context;

    public BookInfoDao(Context context){
        dbHelper = new BookInfoDbHelper(this, context);
        this.context = context;
    }
    /**
     * Requires the cursor to be on a row already, since it never moves it; a null or empty cursor
     * gives null. dbname, dbversion and isbookdownload are read only if present, while every other
     * column must exist. Each flag maps 1 to true and any other value to false.
     */
    static public BookInfo bookInfoFromCursor(Cursor cursor){
        BookInfo bookinfo = null;
        if (cursor != null && cursor.getCount() > 0){
            int index;
            bookinfo = new BookInfo();
            bookinfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
            bookinfo.bookName = cursor.getString(cursor.getColumnIndex("bookname"));
            bookinfo.bookDetail = cursor.getString(cursor.getColumnIndex("bookdetail"));
            bookinfo.bookUrl = cursor.getString(cursor.getColumnIndex("bookdownloadurl"));
            bookinfo.imageUrl = cursor.getString(cursor.getColumnIndex("bookimageurl"));
            bookinfo.bookSize = cursor.getInt(cursor.getColumnIndex("booksize"));
            bookinfo.wordCount = cursor.getInt(cursor.getColumnIndex("wordscount"));
            index = cursor.getColumnIndex("dbname");
            if (index != -1) {
                bookinfo.dbName = cursor.getString(index);
            }
            index = cursor.getColumnIndex("dbversion");
            if (index != -1) {
                bookinfo.dbVersion = cursor.getInt(index);
            }
            index = cursor.getColumnIndex("isbookdownload");
            if (index != -1) {
                if(cursor.getInt(index)==1){
                    bookinfo.downloaded = true;
                }else{
                    bookinfo.downloaded = false;
                }
            }
            bookinfo.audioUrl = cursor.getString(cursor.getColumnIndex("audiodownloadurl"));
            bookinfo.audioSize = cursor.getInt(cursor.getColumnIndex("audiosize"));
            if(cursor.getInt(cursor.getColumnIndex("isaudiodownload"))==1){
                bookinfo.audioDownloaded = true;
            }else{
                bookinfo.audioDownloaded = false;
            }
            if(cursor.getInt(cursor.getColumnIndex("isunzip"))==1){
                bookinfo.audioUnzipped = true;
            }else{
                bookinfo.audioUnzipped = false;
            }
            if(cursor.getInt(cursor.getColumnIndex("isinshelf"))==1){
                bookinfo.inShelf = true;
            }else{
                bookinfo.inShelf = false;
            }
            bookinfo.bookLevel = cursor.getInt(cursor.getColumnIndex("booklevel"));
            bookinfo.useDate = cursor.getLong(cursor.getColumnIndex("usedate"));
        }
        return bookinfo;
    }
    /**
     * Resolves the name through the same database path BookDbHelper uses, so it removes the file
     * that helper copied.
     */
    private void deleteDbFile(String bookDbName){
        String dbPath = context.getDatabasePath(bookDbName).getPath();
        File dbFile = new File(dbPath);
        dbFile.delete();
    }


    /**
     * bookInfo.id is not written; the autoincrement _id column assigns it. Boolean fields are
     * stored as 1 or 0. Returns the new row id, or -1 if the insert fails.
     */
    public long insertBookInfo(BookInfo bookInfo){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("bookname", bookInfo.bookName);
        values.put("bookdetail", bookInfo.bookDetail);
        values.put("bookdownloadurl", bookInfo.bookUrl);
        values.put("bookimageurl", bookInfo.imageUrl);
        values.put("booksize", bookInfo.bookSize);
        values.put("wordscount", bookInfo.wordCount);
        values.put("dbname", bookInfo.dbName);
        values.put("dbversion", bookInfo.dbVersion);
        values.put("isbookdownload", bookInfo.downloaded);
        values.put("audiodownloadurl", bookInfo.audioUrl);
        values.put("audiosize", bookInfo.audioSize);
        values.put("isaudiodownload", bookInfo.audioDownloaded);
        values.put("isunzip", bookInfo.audioUnzipped);
        values.put("isinshelf", bookInfo.inShelf);
        values.put("booklevel", bookInfo.bookLevel);
        values.put("usedate", bookInfo.useDate);
        long newRowId = db.insert("bookinfo",null,values);
        db.close();
        return newRowId;
    }

    public Cursor queryAllBooks(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The caller owns the returned cursor and must close it; unlike the write methods, the
        // connection stays open for it.
        return db.query("bookinfo",null,null,null,null,null,"useDate DESC");
    }

    public BookInfo findBookByDbName(String dbName){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "dbname=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = dbName;
        Cursor cursor = db.query("bookinfo", null, selection, selectionArgs, null, null, null);
        // Moves only when a row exists; with no match, bookInfoFromCursor returns null. If several
        // rows share the name, the first row the query returns is used.
        if (cursor != null && cursor.getCount()>0){
            cursor.moveToFirst();
        }
        BookInfo bookInfo = bookInfoFromCursor(cursor);
        cursor.close();
        return bookInfo;
    }

    public void setAudioDownloaded(int id, boolean downloaded){
        if (dbHelper != null){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String selection = null;
            String[] selectionArgs = null;
            selection = "_id=?";
            selectionArgs = new String[1];
            selectionArgs[0] = Integer.toString(id);
            ContentValues values = new ContentValues();
            values.put("isaudiodownload", downloaded);
            // An id that matches no row updates nothing and raises no error.
            db.update("bookinfo",values,selection,selectionArgs);
            db.close();
        }
    }
    public void setUnzipped(int id, boolean unzipped){
        if (dbHelper != null){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String selection = null;
            String[] selectionArgs = null;
            selection = "_id=?";
            selectionArgs = new String[1];
            selectionArgs[0] = Integer.toString(id);
            ContentValues values = new ContentValues();
            values.put("isunzip", unzipped);
            // Same pattern as setAudioDownloaded, applied to the unzip flag.
            db.update("bookinfo",values,selection,selectionArgs);
            db.close();
        }
    }
    public void deleteBook(String bookDbName){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String selection = "dbname=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = bookDbName;
        // Removes every row carrying this database name, then the file itself; the result of the
        // file delete is not checked, so a missing file goes unnoticed.
        db.delete("bookinfo",selection,selectionArgs);
        db.close();
        deleteDbFile(bookDbName);
    }
}
