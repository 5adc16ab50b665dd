package com.dalbelix.ncewords;

/**
 * Posted runnable that runs the update check in MainActivity.
 */
class MainRunnable implements Runnable {
    final MainActivity activity;

    MainRunnable(MainActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void run() {

        activity.checkUpdate();
    }
}
