/*
 * Wraps an Android TextToSpeech engine for speaking English text and records in
 * AppConfig.ttsAvailable whether speech can be used. initTts builds the engine with this object as
 * its init listener, and onInit then picks the English locale and forwards the status to an
 * optional outside listener. Because tts is null until initTts runs, speak only works after it.
 * checkUpdate downloads a speech language-pack APK to external storage. A successful download
 * leads through ApkDownloadCallback to showInstallDialog, whose confirm button calls installApk.
 */
package com.dalbelix.ncewords.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import com.dalbelix.ncewords.AppConfig;

import java.util.Locale;

public class AudioDownloader implements TextToSpeech.OnInitListener{
    public TextToSpeech tts;
    Context context;
    TextToSpeech.OnInitListener initListener;

    public AudioDownloader(final Context context){
        this.context = context;
    }

    /**
     * Sets the engine language when the locale is available in any of the three forms, and
     * otherwise marks speech unavailable. A null locale falls back to the device default, and an
     * unrecognised result leaves ttsAvailable unchanged.
     */
    private void applyLocale(Locale locale){
        if(locale == null){
            locale = Locale.getDefault();
        }
        switch(tts.isLanguageAvailable(locale)){
            case TextToSpeech.LANG_AVAILABLE:
            case TextToSpeech.LANG_COUNTRY_AVAILABLE:
            case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                Log.d("TTSEngine", "TextToSpeech.LANG_AVAILABLE");
                tts.setLanguage(locale);
                AppConfig.ttsAvailable = true;
                break;
            case TextToSpeech.LANG_MISSING_DATA:
                Log.d("TTSEngine", "TextToSpeech.LANG_MISSING_DATA");
                AppConfig.ttsAvailable = false;
                // When voice data is missing, the system voice-data installer is opened only if
                // AppConfig allows automatic installation.
                if(AppConfig.autoInstallTtsData){
                    Intent intent = new Intent();
                    intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                    context.startActivity(intent);
                }
                break;
            case TextToSpeech.LANG_NOT_SUPPORTED:
                Log.d("TTSEngine", "TextToSpeech.LANG_NOT_SUPPORTED");
                AppConfig.ttsAvailable = false;
                break;
            default:
                break;
        }
    }

    final void showInstallDialog(String apkPath){
        new AlertDialog.Builder(context).setTitle("TTS合成语音包安装").setMessage("是否安装TTS合成语音包安装?").setPositiveButton("确定",
                new InstallClickListener(this, apkPath)).setNegativeButton("取消",
                        new DismissClickListener(this)).show();
    }

    final void installApk(String apkPath){
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK is needed because context need not be an Activity, and starting an activity
        // from a non-Activity context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkPath),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private void downloadUpdateApk(){
        Log.e("update", "startDownloadUpdateApk IN");
        // Without mounted external storage, only a toast is shown and nothing is downloaded.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Toast.makeText(context, "SD卡不存在", 1500).show();
        }else{
            String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
            FileDownloadManager downloadManager = new FileDownloadManager(context);
            downloadManager.setCallback(new ApkDownloadCallback(this));
            Log.e("update",
                    "startDownloadUpdateApk downloadUtil.downloadFile begin strUrl="
                            + "http://downloads.example/resource/words/com.svox.langpack.installer_1.0.1.apk");
            downloadManager.startDownload(
                    "http://downloads.example/resource/words/com.svox.langpack.installer_1.0.1.apk",
                    saveDir);
        }
    }

    public void initTts(){
        tts = new TextToSpeech(context, this);
    }

    public void setInitListener(final TextToSpeech.OnInitListener initListener){
        this.initListener = initListener;
    }

    public void speak(final String text){
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void shutdown(){
        // Does nothing when initTts was never called.
        if(tts != null){
            tts.stop();
            tts.shutdown();
            initListener = null;
        }
    }

    public void checkUpdate(){
        downloadUpdateApk();
    }

    @Override
    public void onInit(final int status){
        if(status == TextToSpeech.SUCCESS){
            applyLocale(Locale.ENGLISH);
        }else{
            Log.e("TTSEngine", "error creating text to speech");
            AppConfig.ttsAvailable = false;
        }
        // The outside listener receives the raw status after ttsAvailable has already been set, so
        // it can read the flag.
        if(initListener != null){
            initListener.onInit(status);
        }
    }
}
