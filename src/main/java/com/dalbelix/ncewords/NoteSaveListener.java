/*
 * Save button of the note dialog: it reads the typed text and stores it for the word through the
 * owner's note store. It then asks the owner to redraw that row's note area and closes the dialog.
 * An empty input is passed on unchanged.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class NoteSaveListener implements View.OnClickListener{
	
	final ListWordAdapter owner;
	final EditText input;
	final String word;
	final LinearLayout noteLayout;
	final TextView noteText;
	final Dialog dialog;
	
	NoteSaveListener(ListWordAdapter owner, EditText input, String word, LinearLayout noteLayout, TextView noteText, Dialog dialog){
		this.owner = owner;
		this.input = input;
		this.word = word;
		this.noteLayout = noteLayout;
		this.noteText = noteText;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		String note = input.getText().toString();
		owner.noteDao.saveNotes(word, note);
		owner.bindNote(word, noteLayout, noteText);
		dialog.dismiss();
	}
}
