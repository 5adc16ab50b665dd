package com.dalbelix.ncewords;

import android.widget.Toast;

/**
 * Shows the download result code as a toast.
 */
class DownloadResultListener implements com.umeng.b.a_2 {
    final MainActivity activity;

    DownloadResultListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }

    @Override
    public void a(int j) {
        // A duration of 0 means a short toast.
        Toast.makeText(activity, (new StringBuilder("download result : ")).append(j).toString(), 0).show();
    }
}
