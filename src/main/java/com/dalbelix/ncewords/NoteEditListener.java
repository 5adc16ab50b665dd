/*
 * One row's click handler: it keeps that row's word and note views and, on click, hands them to
 * the adapter's editNote.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.WordData;

/**
 * Opens the note editor for the word and refreshes the given note views.
 */
class NoteEditListener implements View.OnClickListener {
	final ListWordAdapter owner;
	final WordData word;
	final LinearLayout noteLayout;
	final TextView noteText;
	
	NoteEditListener(ListWordAdapter owner, WordData word, LinearLayout noteLayout, TextView noteText){
		this.owner = owner;
		this.word = word;
		this.noteLayout = noteLayout;
		this.noteText = noteText;
	}
	
	@Override
	public void onClick(View arg0) {

		// editNote gets the word's text, not the WordData itself; each instance is bound to one
		// row, so rows must not share one.
		owner.editNote(word.word, noteLayout, noteText);
	}
	
}
