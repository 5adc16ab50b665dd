/*
 * Plain holder for the latest-version data filled in by CheckUpdateTask; each parse appends to its
 * features list, which is read when the dialog is built.
 */
package com.dalbelix.ncewords;

import java.util.ArrayList;

class VersionInfo{
	final MainActivity activity;
	int versionCode;
	String versionName;
	String versionSize;
	String releaseDate;
	String versionUrl;
	ArrayList features = new ArrayList();
	VersionInfo(MainActivity activity) {
		this.activity = activity;
	}
}
