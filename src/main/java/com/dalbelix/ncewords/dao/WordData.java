/*
 * Parcelable record of one word with its study texts and notebook flag, so that it can travel in
 * intents. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.dalbelix.ncewords.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One word of a book: its text, phonetic, explanation and the eight study sections.
 */
public class WordData implements Parcelable {
    public static final Parcelable.Creator CREATOR = new WordDataCreator();

    public int id;
    public String word;
    public String phonetic;
    public String explain;
    public String example;
    public String synonyms;
    public String antonym;
    public String relatedWords;
    public String root;
    public String wordGroup;
    public String analyze;
    public boolean inNotebook;

    public WordData() {
    }

    /**
     * The order mirrors writeToParcel: id first, then the ten strings from word to analyze, then
     * the flag.
     */
    WordData(Parcel in) {
        id = in.readInt();
        word = in.readString();
        phonetic = in.readString();
        explain = in.readString();
        example = in.readString();
        synonyms = in.readString();
        antonym = in.readString();
        relatedWords = in.readString();
        root = in.readString();
        wordGroup = in.readString();
        analyze = in.readString();
        // inNotebook travels as an int, and only 1 reads as true.
        inNotebook = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(word);
        out.writeString(phonetic);
        out.writeString(explain);
        out.writeString(example);
        out.writeString(synonyms);
        out.writeString(antonym);
        out.writeString(relatedWords);
        out.writeString(root);
        out.writeString(wordGroup);
        out.writeString(analyze);
        out.writeInt(inNotebook ? 1 : 0);
    }
}
