/*
 * Turns horizontal flings on the list into page changes on the BrowseModeActivity: a leftward
 * fling goes to the next page, a rightward one to the previous page.
 */
package com.dalbelix.ncewords;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BrowseModeActivity activity;
    
    SwipeGestureListener(BrowseModeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false lets the list handle the touch itself, so scrolling and item clicks keep
        // working.
        return false;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(e1==null || e2==null)
            return false;
        
        // A fling needs more than 80 pixels of horizontal travel and a speed over 150. For
        // example, moving from x=300 to x=150 at a speed of 400 gives 150 > 80 leftward, so the
        // next page loads.
        if((e1.getX() - e2.getX() > 80) && (Math.abs(velocityX) > 150)) {
            //next page
            activity.nextPage();
        }else if((e2.getX() - e1.getX() > 80) && (Math.abs(velocityX) > 150)) {
            //previous page
            activity.previousPage();
        }
        
        // Returns false even after a page change, so the fling is not reported as consumed.
        return false;
    }
}
