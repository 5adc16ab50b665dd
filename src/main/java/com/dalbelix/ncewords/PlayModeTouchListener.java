/*
 * Forwards every touch on the view to the play activity's gesture detector and returns the
 * detector's handled result.
 */
package com.dalbelix.ncewords;

import android.view.MotionEvent;
import android.view.View;

class PlayModeTouchListener implements View.OnTouchListener {
		final PlayModeActivity activity;
		
		PlayModeTouchListener(PlayModeActivity activity) {
			this.activity = activity;
		}
	
        public boolean onTouch(View v, MotionEvent event) {
            return activity.mGestureDetector.onTouchEvent(event);
        }
    };
