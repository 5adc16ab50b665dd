/*
 * Caches the child views of one book row so getView can rebind a recycled row without looking the
 * views up again; the adapter stores it as the row view's tag.
 */
package com.dalbelix.ncewords;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class BookItemViewHolder{
	TextView title;
	TextView countText;
	TextView description;
	TextView sizeLabel;
	Button downloadButton;
	ProgressBar progressBar;
	TextView progressText;
	LinearLayout actionLayout;
	TextView downloadLabel;
}
