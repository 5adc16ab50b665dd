/*
 * Shows a result code in a short toast on the main activity; for example, 0 appears as "download
 * result : 0".
 */
package com.dalbelix.ncewords;

import android.widget.Toast;

class DownloadResultListener implements com.umeng.b.a_2 {
    final MainActivity activity;

    DownloadResultListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }

    @Override
    public void a(int result) {
        Toast.makeText(activity, "download result : " + result, Toast.LENGTH_SHORT).show();
    }
}
