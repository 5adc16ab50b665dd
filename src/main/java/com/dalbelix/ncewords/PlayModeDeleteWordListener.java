/*
 * Removes the current word from the word book, then closes the dialog, shows a toast, clears the
 * word's inNotebook flag and switches the favorite button to its non-favorite icon.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;
import android.widget.Toast;

class PlayModeDeleteWordListener implements DialogInterface.OnClickListener {
		
		final PlayModeActivity activity;
		
		PlayModeDeleteWordListener(PlayModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(DialogInterface dialog, int which) {
						
    		activity.mWordBookDao.deleteByWord(activity.mCurrentWord.word);
    		dialog.dismiss();
    		Toast.makeText(activity, "已从生词本删除单词" + activity.mCurrentWord.word, 1000).show();
    		activity.mCurrentWord.inNotebook = false;
    		activity.mBtnFav.setBackgroundResource(R.drawable.ic_non_favorite);
		}
	}
