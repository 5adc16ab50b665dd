package com.dalbelix.ncewords;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ncewords.dao.WordData;

/**
 * Behaves exactly like WordDetailListener: it opens the note editor, it does not toggle anything.
 */
class WordDetailToggleListener implements View.OnClickListener {
	
	final ListWordAdapter owner;
	final WordData word;
	final LinearLayout detailLayout;
	final TextView detailText;
	
	WordDetailToggleListener(ListWordAdapter owner, WordData word, LinearLayout detailLayout, TextView detailText){
		this.owner = owner;
		this.word = word;
		this.detailLayout = detailLayout;
		this.detailText = detailText;
	}
	
	@Override
	public void onClick(View v) {
		owner.editNote(word.word, detailLayout, detailText);
	}
	
}
