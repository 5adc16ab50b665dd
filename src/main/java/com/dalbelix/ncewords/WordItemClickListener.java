/*
 * List item click handler: it takes the clicked entry from the adapter view, casts it to WordData
 * and passes it to activity.showWordDetail. The adapter's items must therefore be WordData.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelix.ncewords.dao.WordData;

class WordItemClickListener implements AdapterView.OnItemClickListener {
    final BrowseModeActivity activity;
    
    WordItemClickListener(BrowseModeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
        WordData selectedWord = (WordData) adapterView.getItemAtPosition(pos);
        activity.showWordDetail(selectedWord);
    }
}
