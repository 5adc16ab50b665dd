/*
 * Gives read access to one word book's SQLite database, whose content ships as asset parts under
 * db/ in a folder named after the file without its extension. The constructor runs createDataBase.
 * A missing file is first created empty by the helper and then overwritten by the joined parts. An
 * existing file that triggers onUpgrade is closed, deleted and copied again. queryWords then reads
 * the words table from whichever file is left in place.
 */
package com.dalbelix.ncewords.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dalbelix.ncewords.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class BookDbHelper extends SQLiteOpenHelper{
    private final Context context;
    private final String dbName;
    /**
     * queryWords reads only this table, whichever book is open.
     */
    private final String tableName;
    // Set by onUpgrade; createDataBase replaces the file once that connection is closed.
    private boolean upgradeNeeded = false;

    public BookDbHelper(Context context, String dbName) throws IOException {
        // Version 2: a device holding an older copy runs onUpgrade, after which createDataBase
        // replaces the file from assets.
        super(context, dbName, null, 2);
        this.context = context;
        this.dbName = dbName;
        this.tableName = "wordslite";
        try {
            // A failed copy leaves no file behind and fails construction, so the next open copies
            // again.
            createDataBase();
        }catch (IOException e){
            Log.e("DatabaseHelper", "DatabaseHelper createDataBase error", e);
            throw e;
        }
    }
    private void copyDbFromAssets() throws IOException {
        try {
            String[] strDBList = context.getAssets().list(
                    "db/" + dbName.substring(0, dbName.lastIndexOf(".")));
            // Parts are joined in plain string order, so "p10" would come before "p2"; part names
            // must sort in the sequence they are to be joined.
            Arrays.sort(strDBList);
            if (strDBList.length == 0) {
                Log.e("DatabaseHelper", "copyBigFile strDBList length==0");
            }else{
                String outFileName = context.getDatabasePath(dbName).getPath();
                copyAssetFiles(context, strDBList, outFileName);
            }
        }  catch (IOException e) {
            Log.e("DatabaseHelper", "copyBigFile IOException " + e);
            e.printStackTrace();
            new File(context.getDatabasePath(dbName).getPath()).delete();
            throw e;
        } catch (Exception e) {
            Log.e("DatabaseHelper", "copyBigFile Exception " + e);
            e.printStackTrace();
        }
    }
    /**
     * Checks only that a file exists at the database path; the file is neither opened nor
     * validated here.
     */
    private boolean checkDataBaseExists() {
        boolean checkdb = false;
        try {
            String dbPath = context.getDatabasePath(dbName).getPath();
            File dbFile = new File(dbPath);
            checkdb = dbFile.exists();
        } catch (SQLiteException e) {
            Log.e("DatabaseHelper", "checkDataBase Database doesn't exist");
        }
        return checkdb;
    }
    public void createDataBase() throws IOException {
        Log.e("DatabaseHelper", "createDataBase IN");
        boolean dbExist = checkDataBaseExists();
        if (dbExist){
            Log.e("DatabaseHelper", "database exist.");
            // An older copy runs onUpgrade on this open; it is replaced after the connection closes.
            getReadableDatabase();
            if (upgradeNeeded) {
                // Closing the helper drops its cached connection, so the file can be replaced and
                // the next getReadableDatabase opens the new copy.
                close();
                String dbPath = context.getDatabasePath(dbName).getPath();
                File dbFile = new File(dbPath);
                dbFile.delete();
                copyDbFromAssets();
            }
        }else{
            // Opening first makes the helper create an empty file at version 2 with no tables,
            // since onCreate adds none; the copy then overwrites that file's bytes.
            SQLiteDatabase empty_db = getReadableDatabase();
            try {
                copyDbFromAssets();
            }catch (IOException e)
            {
                empty_db.close();
                Log.e("DatabaseHelper", "createDataBase IOException", e);
                throw e;
            }
            empty_db.close();
        }
    }
    // Joins the sorted asset parts into a single database file.
    public void copyAssetFiles(Context context, String[] partNames,
                               String outFileName) throws IOException {
        OutputStream myOutput;
        InputStream myInput;
        // The output is truncated, then each part is appended in array order through a 1 KB
        // buffer. A failing part propagates its exception after both streams are closed, leaving a
        // partial file that copyDbFromAssets then deletes.
        myOutput = new FileOutputStream(outFileName);
        try {
            byte[] buffer = new byte[1024];
            int length;
            for (int i = 0; i < partNames.length; i++) {
                String assetDir = "db/" + dbName.substring(0, dbName.lastIndexOf("."));
                myInput = context.getAssets().open(assetDir + "/" + partNames[i]);
                try {
                    while ((length = myInput.read(buffer)) != -1)
                        myOutput.write(buffer, 0, length);
                    myOutput.flush();
                } finally {
                    myInput.close();
                }
            }
        } finally {
            myOutput.close();
        }
    }

    public Cursor queryWords(){
        Cursor cursor = null;
        try {
            String orderBy = null;
            // With alphabetic order set, no ORDER BY is passed and rows come back in the table's
            // stored order; otherwise they are sorted by the example column, descending.
            if (!SettingActivity.isAlphabeticOrder(context)){
                orderBy = "example DESC";
            }
            cursor = getReadableDatabase().query(tableName, null, null, null, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The file is not replaced under this open connection: createDataBase does it after
        // closing.
        upgradeNeeded = true;
    }
}
