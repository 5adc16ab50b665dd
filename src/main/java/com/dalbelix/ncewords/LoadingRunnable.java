package com.dalbelix.ncewords;

/**
 * Posted runnable that starts loading in LoadingActivity.
 */
class LoadingRunnable implements Runnable {
    final LoadingActivity activity;

    LoadingRunnable(LoadingActivity loadingactivity) {
        this.activity = loadingactivity;
    }

    @Override
    public void run() {
        activity.startLoading();
    }
}
