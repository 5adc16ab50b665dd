/*
 * Toggles the delete flag of the word at the group and child positions bound with the checkbox;
 * deleteCheckedWords later acts on the flags.
 */
package com.dalbelix.ncewords;

import android.util.Log;
import android.view.View;

class WordCheckListener implements View.OnClickListener {
    final UnknowWordsAdapter adapter;
    final int groupPosition;
    final int childPosition;

    WordCheckListener(UnknowWordsAdapter adapter,int groupPos, int childPos) {
        this.adapter=adapter;
        this.groupPosition=groupPos;
        this.childPosition = childPos;
    }

    public void onClick(View v) {

        // The positions are resolved at click time against the adapter's current groups list.
        UnknownWord word = adapter.getWordAt(groupPosition, childPosition);

        // Only the model changes here; the checkbox has already toggled itself, so the list needs
        // no redraw.
        word.setDelete(!word.isDelete());
        Log.e("UnknowWordsAdapter", "onClick groupPosition=" + groupPosition + " childPosition=" + childPosition + " word=" + word.word + " isDelete=" + word.isDelete());
    }
}
