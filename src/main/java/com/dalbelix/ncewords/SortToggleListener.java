/*
 * Flips the word list between sort modes 0 and 1, sets the button label to match, and refreshes
 * the list.
 */
package com.dalbelix.ncewords;

import android.view.View;

class SortToggleListener implements View.OnClickListener {
    final UnknowWordsActivity activity;

    SortToggleListener(UnknowWordsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Any mode other than 0 is treated like mode 1, so the click switches it back to 0.
        if (activity.wordAdapter.getSortMode() == 0) {
            activity.wordAdapter.setSortMode(1);
            activity.sortButton.setText("字母顺序");
        } else {
            activity.wordAdapter.setSortMode(0);
            activity.sortButton.setText("时间顺序");
        }
        // setSortMode has already rebuilt the groups, so this notify redraws them and re-expands
        // each group.
        activity.wordAdapter.notifyDataSetChanged();
    }



}
