/*
 * Parcelable record of one word book: its download URLs and sizes, database name and version,
 * voice-pack state and shelf state, so that it can be passed between screens in intents.
 * writeToParcel and the Parcel constructor must agree field by field.
 */
package com.dalbelix.ncewords.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the bookinfo table: a word book, its database and its voice pack.
 */
public class BookInfo implements Parcelable {
    /**
     * Android finds this static CREATOR field by name when it rebuilds the object from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new BookInfoCreator();

    public int id;
    public String bookName;
    public String bookDetail;
    public String bookUrl;
    public String imageUrl;
    public int bookSize;
    public int wordCount;
    public String dbName;
    public int dbVersion;
    public boolean downloaded;
    public String audioUrl;
    public int audioSize;
    public boolean audioDownloaded;
    public boolean audioUnzipped;
    public boolean inShelf;
    public int bookLevel;
    public long useDate;

    /**
     * Leaves every field at its default (0, null or false); callers fill in what they need, as the
     * test does for a book it adds by hand.
     */
    public BookInfo() {
    }

    /**
     * Reads in exactly the order that writeToParcel writes; a new field must go at the same
     * position in both, or every later field is read wrongly.
     */
    BookInfo(Parcel in) {
        id = in.readInt();
        bookName = in.readString();
        bookDetail = in.readString();
        bookUrl = in.readString();
        imageUrl = in.readString();
        bookSize = in.readInt();
        wordCount = in.readInt();
        dbName = in.readString();
        dbVersion = in.readInt();
        // Booleans travel as ints, with 1 for true; any other value reads as false.
        downloaded = in.readInt() == 1;
        audioUrl = in.readString();
        audioSize = in.readInt();
        audioDownloaded = in.readInt() == 1;
        audioUnzipped = in.readInt() == 1;
        inShelf = in.readInt() == 1;
        bookLevel = in.readInt();
        // useDate is the one long, so it is read with readLong to match writeLong.
        useDate = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(bookName);
        out.writeString(bookDetail);
        out.writeString(bookUrl);
        out.writeString(imageUrl);
        out.writeInt(bookSize);
        out.writeInt(wordCount);
        out.writeString(dbName);
        out.writeInt(dbVersion);
        out.writeInt(downloaded ? 1 : 0);
        out.writeString(audioUrl);
        out.writeInt(audioSize);
        out.writeInt(audioDownloaded ? 1 : 0);
        out.writeInt(audioUnzipped ? 1 : 0);
        out.writeInt(inShelf ? 1 : 0);
        out.writeInt(bookLevel);
        out.writeLong(useDate);
    }
}
