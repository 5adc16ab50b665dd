package com.dalbelix.ncewords.download;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener{
    final ZipExtractor extractor;

    CancelClickListener2(final ZipExtractor extractor){
        this.extractor = extractor;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which){
        dialog.cancel();
    }
}
