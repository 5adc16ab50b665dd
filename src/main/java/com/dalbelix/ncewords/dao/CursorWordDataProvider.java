/*
 * Serves the words of one book database one row at a time. openBook releases any previous book,
 * builds a BookDbHelper (which copies the database from assets when needed), queries its words and
 * places the cursor on the first row. The helper and cursor are kept as shared state until close
 * or the next openBook. getCurrent turns the current row into a WordData and decrypts several of
 * its text fields, while moveToPrevious and moveToNext keep the cursor within the rows.
 */
package com.dalbelix.ncewords.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dalbelix.ncewords.download.AesDecryptor;

import java.io.IOException;

public class CursorWordDataProvider extends WordDataProviderStub {
    BookDbHelper dbHelper;
    Cursor cursor;
    Context context;

    public CursorWordDataProvider(Context context) {
        this.context = context;
    }

    public static WordData parseWordData(Cursor cursor) {
        WordData wordData = new WordData();
        // A null or off-row cursor produces an empty WordData, which still passes through
        // decryptWordFields. The word, phonetic, explain and example columns must exist; the
        // others are read only when present.
        if (cursor != null && !cursor.isAfterLast() && !cursor.isBeforeFirst()) {
            wordData.id = cursor.getInt(cursor.getColumnIndex("_id"));
            wordData.word = cursor.getString(cursor
                    .getColumnIndex("word")).trim();
            wordData.phonetic = cursor.getString(cursor
                    .getColumnIndex("phonetic")).trim();
            wordData.explain = cursor.getString(cursor
                    .getColumnIndex("explain")).trim();
            wordData.example = cursor.getString(cursor
                    .getColumnIndex("example")).trim();
            int indexSynonyms = cursor.getColumnIndex("synonyms");
            if(indexSynonyms != -1){
                wordData.synonyms = cursor.getString(indexSynonyms).trim();
            }
            int indexAnalyze = cursor.getColumnIndex("analyze");
            if(indexAnalyze != -1){
                wordData.analyze = cursor.getString(indexAnalyze).trim();
            }
            int indexAntonym = cursor.getColumnIndex("antonym");
            if(indexAntonym != -1){
                wordData.antonym = cursor.getString(indexAntonym).trim();
            }
            int indexRelatedwords = cursor.getColumnIndex("relatedwords");
            if(indexRelatedwords != -1){
                wordData.relatedWords = cursor.getString(indexRelatedwords).trim();
            }
            int indexWordgroup = cursor.getColumnIndex("wordgroup");
            if(indexWordgroup != -1){
                wordData.wordGroup = cursor.getString(indexWordgroup).trim();
            }
            int indexRoot = cursor.getColumnIndex("root");
            if(indexRoot != -1){
                wordData.root = cursor.getString(indexRoot).trim();
            }
        }
        decryptWordFields(wordData);
        return wordData;
    }

    private static void decryptWordFields(WordData wordData) {
        // Decrypts example, synonyms, analyze, antonym, relatedWords and wordGroup; word,
        // phonetic, explain and root are returned as stored. One try wraps every call, so if one
        // fails, the fields before it stay decrypted and the rest keep their stored text.
        try {
            wordData.example = AesDecryptor.decrypt(wordData.example, "AES_KEY_16_BYTES");
            wordData.synonyms = AesDecryptor.decrypt(wordData.synonyms, "AES_KEY_16_BYTES");
            wordData.analyze = AesDecryptor.decrypt(wordData.analyze, "AES_KEY_16_BYTES");
            wordData.antonym = AesDecryptor.decrypt(wordData.antonym, "AES_KEY_16_BYTES");
            wordData.relatedWords = AesDecryptor.decrypt(wordData.relatedWords, "AES_KEY_16_BYTES");
            wordData.wordGroup = AesDecryptor.decrypt(wordData.wordGroup, "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    @Override
    public boolean moveToPosition(int position) {
        // Accepts position equal to the count, which puts the cursor after the last row (getCurrent
        // then yields the empty end record) and returns false.
        if (position <= cursor.getCount()) {
            return cursor.moveToPosition(position);
        } else {
            return false;
        }
    }

    @Override
    public boolean openBook(String bookDbName) {
        // Releases the previous book's cursor and connection before the next one is opened.
        close();
        try {
            dbHelper = new BookDbHelper(context, bookDbName);
            cursor = dbHelper.queryWords();
            // A null cursor means queryWords failed. A book with zero rows still returns true;
            // moveToFirst then leaves the cursor off any row, so getCurrent yields an empty
            // WordData.
            if (cursor != null) {
                cursor.moveToFirst();
                return true;
            }
        } catch (IOException e) {
            Log.e("DataProvider", "OpenBook IOException", e);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getCount() {
        if (cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public WordData getCurrent() {
        return parseWordData(cursor);
    }

    @Override
    public boolean moveToPrevious() {
        // Stops at row 0 instead of moving before the first row; returns true only when it
        // actually moved.
        if (cursor != null && cursor.getPosition() > 0) {
            cursor.moveToPrevious();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean moveToNext() {
        // Stops at the last row: with 3 rows, position 2 returns false. Only moveToPosition can
        // place the cursor after the last row.
        if (cursor != null && cursor.getPosition() < cursor.getCount() - 1) {
            cursor.moveToNext();
            return true;
        } else {
            return false;
        }
    }
}
