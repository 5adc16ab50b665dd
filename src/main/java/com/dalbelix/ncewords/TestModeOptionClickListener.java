/*
 * Passes the clicked view's id to checkAnswer, so one listener can serve every option view.
 */
package com.dalbelix.ncewords;

import android.view.View;

class TestModeOptionClickListener implements View.OnClickListener {
		
    	final TestModeActivity activity;
    	
    	TestModeOptionClickListener(TestModeActivity activity) {
    		this.activity = activity;
    	}
    	
    	public void onClick(View view) {
    		activity.checkAnswer(view.getId());
		}
	}
