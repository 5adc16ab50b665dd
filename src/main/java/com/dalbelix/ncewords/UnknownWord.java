/*
 * In-memory row for one saved word, filled field by field by the adapter's loaders. The delete
 * flag holds its list checkbox state and lives only in this object, so a reload resets it.
 */
package com.dalbelix.ncewords;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class UnknownWord {
    public String antonym;
    public String example;
    public String explain;
    public String phonetic;
    public String relatedWords;
    public boolean delete;
    public String root;
    public String synonyms;
    public String word;
    public String analyze;
    public String wordGroup;
    public int wordId;

    public long addDate;



    public int getWordId() {
        return wordId;
    }



    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return delete;
    }

    public String getWord() {
        return word;
    }

    public String getExplain() {
     return explain;
    }

    /**
     * Treats addDate as epoch milliseconds and formats it as a local-calendar yyyy-MM-dd string,
     * which the date loader uses as the group name.
     */
    public String formatAddDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(addDate));
        DateFormat.format("yyyy-MM-dd", calendar);
        return  DateFormat.format("yyyy-MM-dd", calendar).toString();
    }
}
