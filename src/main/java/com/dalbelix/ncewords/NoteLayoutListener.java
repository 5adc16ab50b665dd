/*
 * One row's click handler, holding that row's word and note views and passing them to the
 * adapter's editNote.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.WordData;

/**
 * Behaves exactly like NoteEditListener: it opens the note editor for the word.
 */
class NoteLayoutListener implements View.OnClickListener {
	
	final ListWordAdapter owner;
	final WordData word;
	final LinearLayout noteLayout;
	final TextView noteText;
	
	NoteLayoutListener(ListWordAdapter owner, WordData word, LinearLayout noteLayout, TextView noteText){
		this.owner = owner;
		this.word = word;
		this.noteLayout = noteLayout;
		this.noteText = noteText;
	}
	
	@Override
	public void onClick(View v) {
		// Only the word's text and this row's two views reach editNote, so each row needs its own
		// instance.
		owner.editNote(word.word, noteLayout, noteText);
	}
	
}
