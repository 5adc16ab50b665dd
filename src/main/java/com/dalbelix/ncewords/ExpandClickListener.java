/*
 * Click handler for a row's reveal button: it makes the explanation panel visible and hides the
 * clicked button. The change holds only until the row is bound again.
 */
package com.dalbelix.ncewords;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final DbWordAdapter adapter;
    final View expandedView;
    
    ExpandClickListener(DbWordAdapter adapter, View expview) {
        this.adapter = adapter;
        this.expandedView = expview;
    }
    
    @Override
    public void onClick(View v) {
        expandedView.setVisibility(View.VISIBLE);
        v.setVisibility(View.INVISIBLE);
    }
}
