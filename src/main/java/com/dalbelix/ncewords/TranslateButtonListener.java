package com.dalbelix.ncewords;

import android.view.View;

/**
 * Translate button: clears the retry count and cancel flag, then requests the translation again.
 */
class TranslateButtonListener implements View.OnClickListener {
    final TranslateActivity activity;

    TranslateButtonListener(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Resetting retryCount means the new request starts counting its retries from 0.
        activity.retryCount = 0;
        // The cancel flag must be cleared before the new request, or the request would run while
        // still marked cancelled.
        activity.cancelled = false;
        // The old result is cleared so it is not shown while the new request runs.
        activity.resultText.setText("");
        activity.requestTranslation();
    }
}
