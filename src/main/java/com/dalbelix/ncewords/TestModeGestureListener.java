/*
 * Reacts to a leftward fling on the test screen by sliding the scroll view and word text in and
 * moving to the next word.
 */
package com.dalbelix.ncewords;

import android.view.GestureDetector;
import android.view.MotionEvent;

class  TestModeGestureListener extends GestureDetector.SimpleOnGestureListener {
		final TestModeActivity activity;
		
		TestModeGestureListener(TestModeActivity activity) {
			super();
			this.activity = activity;
		}
		
        @Override
        public boolean onDown(MotionEvent arg0) {
                return false;
        }
 
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
        	// Either event can arrive null, so the fling is ignored instead of reading coordinates
        	// from a null event.
        	if(e1 == null || e2 == null) {
        		return false;
        	}
            // A leftward fling needs more than 80 px of travel and a horizontal speed above 150,
            // the same thresholds as the play screen.
            if(e1.getX()-e2.getX()>80 && Math.abs(velocityX)>150){
            	activity.scrollView.startAnimation(activity.createSlideInAnimation());
                activity.wordText.startAnimation(activity.createSlideInAnimation());
            	activity.nextWord();
            }else if(e2.getX()-e1.getX()>80 && Math.abs(velocityX)>150){
            }
            return false;
        }
 
 
    }
