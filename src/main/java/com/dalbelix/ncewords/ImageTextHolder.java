/*
 * Caches an icon and a title view for one list row.
 */
package com.dalbelix.ncewords;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextHolder {
    ImageView icon;
    TextView title;
}
