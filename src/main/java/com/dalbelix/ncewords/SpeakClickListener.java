/*
 * Click handler for a row's speak button: it passes the word's text to DbWordAdapter.speak, which
 * warns about missing audio and requests playback.
 */
package com.dalbelix.ncewords;

import android.view.View;

import com.dalbelix.ncewords.dao.WordData;

class SpeakClickListener implements View.OnClickListener {
    final DbWordAdapter adapter;
    final WordData word;
    
    SpeakClickListener(DbWordAdapter adapter, WordData word) {
        this.adapter = adapter;
        this.word = word;
    }
    
    @Override
    public void onClick(View v) {
        adapter.speak(word.word);
    }
}
