/*
 * Calls the main activity's checkUpdate on whichever thread runs it.
 */
package com.dalbelix.ncewords;

class UpdateCheckRunnable implements Runnable {
    final MainActivity activity;

    UpdateCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.checkUpdate();
    }
}
