/*
 * Caches the widgets of one group row so a recycled row skips repeated findViewById lookups.
 */
package com.dalbelix.ncewords;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class GroupItemHolder{
	TextView explainText;
	CheckBox checkBox;
	TextView wordText;
	TextView noteText;
	LinearLayout noteContainer;
}
