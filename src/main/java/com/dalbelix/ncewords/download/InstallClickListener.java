/*
 * Handles the confirm button of the install dialog: it hands the saved APK path to
 * AudioDownloader.installApk, which opens the system installer, and then dismisses the dialog.
 */
package com.dalbelix.ncewords.download;

import android.content.DialogInterface;

class InstallClickListener implements DialogInterface.OnClickListener{
    final String apkPath;
    final AudioDownloader engine;

    InstallClickListener(final AudioDownloader engine, final String apk){
        this.engine = engine;
        this.apkPath = apk;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which){
        engine.installApk(apkPath);
        dialog.dismiss();
    }
}
