package com.dalbelix.ncewords;

import android.widget.TextView;

/**
 * Caches the three text views of a book row.
 */
class BookViewHolder {
    TextView wordView;
    TextView exampleView;
    TextView explainView;

    BookViewHolder() {
    }
}
