/*
 * Calls refreshWord on the play activity whenever it is run.
 */
package com.dalbelix.ncewords;

class PlayModeRefreshRunnable implements Runnable{
		
		final PlayModeActivity activity;
		
		PlayModeRefreshRunnable(PlayModeActivity activity) {
			this.activity = activity;
		}
		
		public void run() {
			activity.refreshWord();
		}
	}
