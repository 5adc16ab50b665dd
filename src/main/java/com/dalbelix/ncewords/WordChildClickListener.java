/*
 * Opens the activity's word dialog for the tapped child, looked up by group and child position in
 * the word adapter.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.ExpandableListView;

class WordChildClickListener implements ExpandableListView.OnChildClickListener {
    final UnknowWordsActivity activity;

    WordChildClickListener(UnknowWordsActivity activity) {
        this.activity = activity;
    }

    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        UnknownWord word = activity.wordAdapter.getWordAt(groupPosition, childPosition);
        activity.showWordDialog(word);
        // Returning false reports the click as not consumed.
        return false;
    }
}
