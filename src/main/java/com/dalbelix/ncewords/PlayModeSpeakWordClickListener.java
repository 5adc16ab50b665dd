/*
 * Plays the current word through the audio player. It first warns with a toast when the recorded
 * audio is missing and TTS is unavailable, but it still requests playback.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.Toast;

class PlayModeSpeakWordClickListener implements View.OnClickListener {
		final PlayModeActivity activity;
		
		PlayModeSpeakWordClickListener(PlayModeActivity activity) {
			this.activity = activity;
		}
	
		public void onClick(View v) {
    		if(activity.mAudioPlayer.isAudioMissing(activity.mCurrentWord.word) && !AppConfig.ttsAvailable){
    			Toast.makeText(activity, "语音数据不存在,请下载真人语音包或在设置界面安装TTS机器合成语音包", 2000).show();
    		}
    		activity.mAudioPlayer.requestPlay(activity.mCurrentWord.word);
        }
	}
