/*
 * Caches one book row's child views so the adapter can rebind a recycled row without looking them
 * up again.
 */
package com.dalbelix.ncewords;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class BookViewHolder {
    TextView titleView;
    TextView wordCountView;
    TextView subtitleView;
    TextView sizeView;
    LinearLayout downloadLayout;
    Button downloadButton;
    TextView downloadLabel;
    ProgressBar progressBar;
    TextView progressText;
    TextView wordView;
    TextView exampleView;
    TextView explainView;
}
