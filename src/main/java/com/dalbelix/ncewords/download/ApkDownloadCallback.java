package com.dalbelix.ncewords.download;

class ApkDownloadCallback implements DownloadCallback{
    final AudioDownloader engine;

    ApkDownloadCallback(final AudioDownloader engine){
        this.engine = engine;
    }

    @Override
    public void onDownloadResult(int paramInt, String paramString1, String paramString2){
        if(paramInt == 0){
            engine.showInstallDialog(paramString2);
        }
    }
}
