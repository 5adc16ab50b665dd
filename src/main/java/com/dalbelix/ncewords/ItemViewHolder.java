/*
 * Holds the icon and label views of one list row so a recycled row can be rebound.
 */
package com.dalbelix.ncewords;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder{
	ImageView icon;
	TextView label;
}
