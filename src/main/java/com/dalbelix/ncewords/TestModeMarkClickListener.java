/*
 * Toggles the current test word's favorite state in the test activity on click.
 */
package com.dalbelix.ncewords;

import android.view.View;

class TestModeMarkClickListener implements View.OnClickListener {
		
    	final TestModeActivity activity;
    	
    	TestModeMarkClickListener(TestModeActivity activity) {
    		this.activity = activity;
    	}
    	        	
		public void onClick(View v) {
			activity.toggleFavorite();
		}
	}
