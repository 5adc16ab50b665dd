/*
 * Rebuilds WordData from a Parcel through its Parcel constructor and allocates WordData arrays for
 * Parcelable unmarshalling.
 */
package com.dalbelix.ncewords.dao;

import android.os.Parcel;
import android.os.Parcelable;

final class WordDataCreator implements Parcelable.Creator {
	@Override
	public WordData createFromParcel(Parcel in) {
		return new WordData(in);
	}

	@Override
	public WordData[] newArray(int size) {
		return new WordData[size];
	}

}
