/*
 * Positive-button handler of the delete-word prompt: it removes the word from the owner's notebook
 * by its text, closes the dialog and shows a toast. It then marks the word as out of the notebook
 * and switches the row button to the add background, without a full list redraw.
 */
package com.dalbelix.ncewords;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.Toast;

import com.dalbelix.ncewords.dao.WordData;

class DeleteWordConfirmListener implements DialogInterface.OnClickListener {
	
	final ListWordAdapter owner;
	final WordData word;
	final Button wordButton;
	
	DeleteWordConfirmListener(ListWordAdapter owner, WordData word, Button wordButton){
		this.owner = owner;
		this.word = word;
		this.wordButton = wordButton;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int i) {
		owner.notebook.deleteByWord(word.word);
		dlg.dismiss();
		Toast.makeText(owner.context, "已从生词本删除单词"+word.word, 1000).show();
		word.inNotebook = false;
		wordButton.setBackgroundResource(R.drawable.selector_button_add);
	}
	
}
