/*
 * Calls reset on the test activity whenever it is run.
 */
package com.dalbelix.ncewords;

class TestModeRefreshRunnable implements Runnable{		
		final TestModeActivity activity;		
		
		TestModeRefreshRunnable(TestModeActivity activity) {
			this.activity = activity;
		}
		
		public void run() {
			activity.reset();
		}
	}
