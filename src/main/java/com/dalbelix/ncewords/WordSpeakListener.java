/*
 * Speaks a row's word: a click passes the word text to the owner's speak method, and the clicked
 * view itself is ignored.
 */
package com.dalbelix.ncewords;

import android.view.View;

import com.dalbelix.ncewords.dao.WordData;

class WordSpeakListener implements View.OnClickListener {

	final ListWordAdapter owner;
	final WordData word;
	
	WordSpeakListener(ListWordAdapter owner, WordData word){
		this.owner = owner;
		this.word = word;
	}
	
	@Override
	public void onClick(View arg0) {
		owner.speak(word.word);
	}
	
}
