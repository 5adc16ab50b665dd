package com.dalbelix.ncewords;

import android.view.View;

/**
 * Opens the study mode screen for the words in the book.
 */
class StartStudyListener implements View.OnClickListener {
    final UnknowWordsActivity activity;

    StartStudyListener(UnknowWordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity decides what is passed on to the mode selection screen.
        activity.startModeSelect();
    }
}
