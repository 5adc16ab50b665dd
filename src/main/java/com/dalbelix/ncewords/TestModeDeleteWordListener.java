/*
 * Removes the current test word from the vocabulary book, then closes the dialog, shows a toast,
 * clears inNotebook and sets the favorite button to btnheart_off.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;
import android.widget.Toast;

class TestModeDeleteWordListener implements DialogInterface.OnClickListener{
		
		final TestModeActivity activity;
		
		TestModeDeleteWordListener(TestModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(DialogInterface dialog, int which) {
            activity.vocabularyDao.deleteByWord(activity.currentWord.word);
    		dialog.dismiss();
    		Toast.makeText(activity, "已从生词本删除单词"+activity.currentWord.word, 1000).show();
    		activity.currentWord.inNotebook = false;
    		activity.favoriteButton.setBackgroundResource(R.drawable.btnheart_off);
		}
	}
