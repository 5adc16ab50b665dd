package com.dalbelix.ncewords;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.WordData;

/**
 * Opens the note editor for the word and refreshes the given detail views.
 */
class WordDetailListener implements View.OnClickListener {
	final ListWordAdapter owner;
	final WordData word;
	final LinearLayout detailLayout;
	final TextView detailText;
	
	WordDetailListener(ListWordAdapter owner, WordData word, LinearLayout detailLayout, TextView detailText){
		this.owner = owner;
		this.word = word;
		this.detailLayout = detailLayout;
		this.detailText = detailText;
	}
	
	@Override
	public void onClick(View arg0) {

		// Only the word text is passed; the WordData object is otherwise unused.
		owner.editNote(word.word, detailLayout, detailText);
	}
	
}
