/*
 * Receives the offers SDK's availability callback and writes the flag to the debug log under the
 * StartupTask tag.
 */
package com.dalbelix.ncewords;

import android.util.Log;

import net.youmi.android.appoffers.OffersStatusCallback;

/**
 * Logs the offer wall's status reported at start-up.
 */
class OffersStatusListener implements OffersStatusCallback {
	final StartupTask task;

	OffersStatusListener(StartupTask task) {
		this.task = task;
	}

	@Override
	public void onStatus(boolean available) {
		Log.d("StartupTask", "offers available: " + available);
	}
}
