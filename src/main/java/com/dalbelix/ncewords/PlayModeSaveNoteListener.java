/*
 * Saves the text typed in the dialog as the note for the current word, refreshes the note view and
 * closes the dialog.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class PlayModeSaveNoteListener implements android.view.View.OnClickListener {
		
		final PlayModeActivity activity;
		final EditText input;
		final Dialog dialog;    
		
		PlayModeSaveNoteListener(PlayModeActivity activity, EditText input, Dialog dialog) {
			this.activity = activity;
			this.input = input;
			this.dialog = dialog;
		}

		public void onClick(View v) {
			// The field is read as it stands, so an empty box saves an empty note.
			String strNote = input.getText().toString();
			activity.mNoteDao.saveNotes(activity.mCurrentWord.word, strNote);
			activity.updateNoteView();
			dialog.dismiss();
		}
	}
