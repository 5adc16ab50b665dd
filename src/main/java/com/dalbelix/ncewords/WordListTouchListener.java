/*
 * Forwards every touch on the list to the activity's gestureDetector; its result decides whether
 * the event counts as consumed.
 */
package com.dalbelix.ncewords;

import android.view.MotionEvent;
import android.view.View;

class WordListTouchListener implements View.OnTouchListener {
    final BrowseModeActivity activity;
    
    WordListTouchListener(BrowseModeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
