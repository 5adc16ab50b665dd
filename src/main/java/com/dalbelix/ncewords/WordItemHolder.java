/*
 * Caches the widgets of one word row, including the note area and explanation panel, so recycled
 * rows avoid repeated lookups.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class WordItemHolder {
	TextView wordText;
	TextView phoneticText;
	Button speakButton;
	Button editButton;
	Button revealButton;
	TextView posText;
	TextView exampleText;
	LinearLayout noteLayout;
	TextView noteText;
	View explanationPanel;
	Button addButton;
}
