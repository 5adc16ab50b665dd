/*
 * Asks the play activity to add the current word to the word book on click.
 */
package com.dalbelix.ncewords;

import android.view.View;

class PlayModeFavoriteClickListener implements View.OnClickListener{
		
		final PlayModeActivity activity;
		
		PlayModeFavoriteClickListener(PlayModeActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
            activity.addToWordBook();
		}
	}
