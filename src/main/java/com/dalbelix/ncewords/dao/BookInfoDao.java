package com.dalbelix.ncewords.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Reads and writes the bookinfo table. Each write opens and closes the database itself.
 */
public class BookInfoDao {
    private BookInfoDbHelper dbHelper;
    Context context;

    public BookInfoDao(Context context){
        dbHelper = new BookInfoDbHelper(this, context);
        this.context = context;
    }
    static public BookInfo bookInfoFromCursor(Cursor cursor){
        BookInfo bookinfo = null;
        // Returns null when there is no row, so callers must check for it. The caller must first
        // position the cursor on a row.
        if (cursor != null && cursor.getCount() > 0){
            int index;
            bookinfo = new BookInfo();
            bookinfo.a = cursor.getInt(cursor.getColumnIndex("_id"));
            bookinfo.b = cursor.getString(cursor.getColumnIndex("bookname"));
            bookinfo.c = cursor.getString(cursor.getColumnIndex("bookdetail"));
            bookinfo.d = cursor.getString(cursor.getColumnIndex("bookdownloadurl"));
            bookinfo.e = cursor.getString(cursor.getColumnIndex("bookimageurl"));
            bookinfo.f = cursor.getInt(cursor.getColumnIndex("booksize"));
            bookinfo.g = cursor.getInt(cursor.getColumnIndex("wordscount"));
            // Columns that can be missing are read only when present, so their fields keep the
            // defaults.
            index = cursor.getColumnIndex("dbname");
            if (index != -1) {
                bookinfo.h = cursor.getString(index);
            }
            index = cursor.getColumnIndex("dbversion");
            if (index != -1) {
                bookinfo.i = cursor.getInt(index);
            }
            index = cursor.getColumnIndex("isbookdownload");
            if (index != -1) {
                // Booleans are stored as 0 or 1, and any other value counts as false.
                if(cursor.getInt(index)==1){
                    bookinfo.j = true;
                }else{
                    bookinfo.j = false;
                }
            }
            bookinfo.k = cursor.getString(cursor.getColumnIndex("audiodownloadurl"));
            bookinfo.l = cursor.getInt(cursor.getColumnIndex("audiosize"));
            if(cursor.getInt(cursor.getColumnIndex("isaudiodownload"))==1){
                bookinfo.m = true;
            }else{
                bookinfo.m = false;
            }
            if(cursor.getInt(cursor.getColumnIndex("isunzip"))==1){
                bookinfo.n = true;
            }else{
                bookinfo.n = false;
            }
            if(cursor.getInt(cursor.getColumnIndex("isinshelf"))==1){
                bookinfo.o = true;
            }else{
                bookinfo.o = false;
            }
            bookinfo.p = cursor.getInt(cursor.getColumnIndex("booklevel"));
            bookinfo.q = cursor.getInt(cursor.getColumnIndex("usedate"));
        }
        return bookinfo;
    }
    private void deleteDbFile(String bookDbName){
        String dbPath = "/data/data/com.dalbelix.ncewords" + "/databases/"
                + bookDbName;
        File dbFile = new File(dbPath);
        dbFile.delete();
    }


    public long insertBookInfo(BookInfo bookInfo){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("bookname", bookInfo.b);
        values.put("bookdetail", bookInfo.c);
        values.put("bookdownloadurl", bookInfo.d);
        values.put("bookimageurl", bookInfo.e);
        values.put("booksize", bookInfo.f);
        values.put("wordscount", bookInfo.g);
        values.put("dbname", bookInfo.h);
        values.put("dbversion", bookInfo.i);
        values.put("isbookdownload", bookInfo.j);
        values.put("audiodownloadurl", bookInfo.k);
        values.put("audiosize", bookInfo.l);
        values.put("isaudiodownload", bookInfo.m);
        values.put("isunzip", bookInfo.n);
        values.put("isinshelf", bookInfo.o);
        values.put("booklevel", bookInfo.p);
        values.put("usedate", bookInfo.q);
        // Returns the new row id, or -1 when the insert fails.
        long newRowId = db.insert("bookinfo",null,values);
        db.close();
        return newRowId;
    }

    public Cursor queryAllBooks(){
        // Caller owns the returned cursor and must close it, so the database is left open.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Sorting by useDate works against the usedate column because SQLite column names are not
        // case-sensitive.
        Cursor cursor = db.query("bookinfo",null,null,null,null,null,"useDate DESC");
        return cursor;
    }

    public BookInfo findBookByDbName(String dbName){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "dbname=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = dbName;
        Cursor cursor = db.query("bookinfo", null, selection, selectionArgs, null, null, null);
        // Moves to the only expected match; with several rows for one dbname the first is used.
        if (cursor != null && cursor.getCount()>0){
            cursor.moveToFirst();
        }
        BookInfo bookInfo = bookInfoFromCursor(cursor);
        // Throws if the query returned null, because this close is not guarded.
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
            db.update("bookinfo",values,selection,selectionArgs);
            db.close();
        }
    }
    public void deleteBook(String bookDbName){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String selection = "dbname=?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = bookDbName;
        db.delete("bookinfo",selection,selectionArgs);
        db.close();
        // The row is removed before the word database file, so a failed file delete leaves an
        // orphaned file with no record.
        deleteDbFile(bookDbName);
    }
}
