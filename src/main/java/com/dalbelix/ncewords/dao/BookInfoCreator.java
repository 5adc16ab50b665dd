/*
 * Rebuilds BookInfo objects from a Parcel for the untyped Parcelable.Creator contract, with
 * createFromParcel and newArray delegating to the typed helpers.
 */
package com.dalbelix.ncewords.dao;

import android.os.Parcel;
import android.os.Parcelable;

final class BookInfoCreator implements Parcelable.Creator {
    public BookInfo newBookInfo(Parcel in){
        return new BookInfo(in);
    }

    public BookInfo[] newBookInfoArray(int size){
        return new BookInfo[size];
    }

    public Object createFromParcel(Parcel in) {
        return newBookInfo(in);
    }

    public Object[] newArray(int size) {
        return newBookInfoArray(size);
    }
}
