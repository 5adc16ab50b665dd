/*
 * Starts a slide-in animation on the scroll view and on the word text, then moves the test to the
 * next word.
 */
package com.dalbelix.ncewords;

import android.view.View;

class TestModeAnimateClickListener implements View.OnClickListener {
		
    	final TestModeActivity activity;
    	
    	TestModeAnimateClickListener(TestModeActivity activity) {
    		this.activity = activity;
    	}
    	
    	public void onClick(View view) {
    		// Each view gets the result of its own createSlideInAnimation call rather than one
    		// shared animation.
    		activity.scrollView.startAnimation(activity.createSlideInAnimation());
            activity.wordText.startAnimation(activity.createSlideInAnimation());
			activity.nextWord();
		}
	}
