package com.dalbelix.ncewords;

/**
 * Posted runnable that ends the splash and opens the home screen.
 */
class LoadingRunnable implements Runnable {
    final LoadingActivity activity;

    LoadingRunnable(LoadingActivity loadingactivity) {
        this.activity = loadingactivity;
    }

    @Override
    public void run() {
        activity.openHome();
    }
}
