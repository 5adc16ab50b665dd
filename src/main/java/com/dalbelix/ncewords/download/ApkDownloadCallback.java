/*
 * Receives the result of the language-pack APK download and, only when the result code is 0, asks
 * the AudioDownloader to show its install dialog for the saved path; any other code is ignored.
 */
package com.dalbelix.ncewords.download;

class ApkDownloadCallback implements DownloadCallback{
    final AudioDownloader engine;

    ApkDownloadCallback(final AudioDownloader engine){
        this.engine = engine;
    }

    @Override
    public void onDownloadResult(int result, String strError, String strSavePath){
        if(result == 0){
            engine.showInstallDialog(strSavePath);
        }
    }
}
