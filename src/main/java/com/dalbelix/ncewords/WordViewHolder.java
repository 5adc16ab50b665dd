/*
 * Holds one browse-mode row's views, found once when DbWordAdapter inflates the row and stored in
 * its tag, so recycled rows skip the lookups.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class WordViewHolder {
    TextView wordView;
    TextView phoneticView;
    TextView translationView;
    TextView exampleView;
    Button revealButton;
    Button speakButton;
    Button editButton;
    LinearLayout noteLayout;
    TextView noteView;
    Button addButton;
    
    View explanationPanel;
}
