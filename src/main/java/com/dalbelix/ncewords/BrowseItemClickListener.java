/*
 * Turns a tap on a browse list row into a word dialog: the item at the tapped position is passed
 * to the activity's showWordDialog.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelix.ncewords.dao.WordData;

class BrowseItemClickListener implements AdapterView.OnItemClickListener {
    final BrowseAllActivity activity;

    BrowseItemClickListener(BrowseAllActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires every item in the browse list's adapter to be a WordData, or the tap
        // throws ClassCastException.
        WordData item = (WordData) parent.getItemAtPosition(position);
        activity.showWordDialog(item);
    }
}
