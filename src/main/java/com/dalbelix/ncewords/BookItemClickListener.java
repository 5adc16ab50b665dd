/*
 * Item-click listener for a list, holding a reference to the books activity it was created for.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.AdapterView;

class BookItemClickListener implements AdapterView.OnItemClickListener {
	final NetworkBooksActivity activity;
	BookItemClickListener(NetworkBooksActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
	}
}
