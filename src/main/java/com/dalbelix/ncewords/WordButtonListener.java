/*
 * Hands a row's add-or-remove click to the owner's toggleWord along with the word. The clicked
 * view is cast to Button, so this listener must be attached to one.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.Button;

import com.dalbelix.ncewords.dao.WordData;

class WordButtonListener implements View.OnClickListener {
	
	final ListWordAdapter owner;
	final WordData word;
	
	WordButtonListener(ListWordAdapter owner, WordData word){
		this.owner = owner;
		this.word = word;
	}
	
	@Override
	public void onClick(View v) {
		owner.toggleWord(word, (Button)v);
	}
	
}
