/*
 * Click handler for a word row's add button: it hands the bound word and the clicked view, cast to
 * Button, to DbWordAdapter.toggleWord, which adds or asks to remove.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.Button;

import com.dalbelix.ncewords.dao.WordData;

class AddWordClickListener implements View.OnClickListener {
    final DbWordAdapter adapter;
    final WordData word;
    
    AddWordClickListener(DbWordAdapter adapter, WordData word) {
        this.adapter = adapter;
        this.word = word;
    }
    
    @Override
    public void onClick(View v) {
        adapter.toggleWord(word, (Button)v);
    }
}
