/*
 * Handles the cancel button of the install dialog by dismissing the dialog, which leaves the
 * downloaded APK uninstalled.
 */
package com.dalbelix.ncewords.download;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{
    final AudioDownloader engine;

    DismissClickListener(final AudioDownloader engine){
        this.engine = engine;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which){
        dialog.dismiss();
    }
}
