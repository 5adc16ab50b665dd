/*
 * Closes the extraction progress dialog when its cancel button is pressed. It leaves the cancelled
 * flag untouched, so only stop() halts extraction.
 */
package com.dalbelix.ncewords.download;

import android.content.DialogInterface;

class UnzipCancelClickListener implements DialogInterface.OnClickListener{
    final ZipExtractor extractor;

    UnzipCancelClickListener(final ZipExtractor extractor){
        this.extractor = extractor;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which){
        dialog.cancel();
    }
}
