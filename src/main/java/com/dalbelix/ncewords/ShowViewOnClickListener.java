/*
 * Reveals the target view and hides the clicked one with INVISIBLE, so the clicked view keeps its
 * space in the layout.
 */
package com.dalbelix.ncewords;

import android.view.View;

class ShowViewOnClickListener implements View.OnClickListener {
	
	final ListWordAdapter owner;
	final View target;
	
	ShowViewOnClickListener(ListWordAdapter owner, View target){
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public void onClick(View v) {
		target.setVisibility(View.VISIBLE);
		v.setVisibility(View.INVISIBLE);
	}
}
