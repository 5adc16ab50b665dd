/*
 * Turns horizontal flings into word navigation on the play screen: a leftward fling shows the next
 * word, and a rightward one shows the previous word.
 */
package com.dalbelix.ncewords;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PlayModeGestureListener extends GestureDetector.SimpleOnGestureListener {
        
		final PlayModeActivity activity;
		
		PlayModeGestureListener(PlayModeActivity activity) {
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
        	
            // Both tests need more than 80 px of travel and a horizontal speed above 150; for
            // example, x going from 300 to 150 is 150 px leftward, so the next word is shown.
            if(e1.getX()-e2.getX()>80 && Math.abs(velocityX)>150){
            	activity.showNextWord();
            }else if(e2.getX()-e1.getX()>80 && Math.abs(velocityX)>150){
            	activity.showPreviousWord();
            }
            return false;		
        }
    };
