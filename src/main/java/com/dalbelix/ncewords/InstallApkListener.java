/*
 * Dialog button handler that asks the main activity to install the package file at the path
 * captured when the dialog was built, then dismisses the dialog.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;

class InstallApkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String apkPath;

    InstallApkListener(MainActivity mainactivity, String apkPath) {
        this.activity = mainactivity;
        this.apkPath = apkPath;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.installApk(apkPath);
        dialoginterface.dismiss();
    }
}
