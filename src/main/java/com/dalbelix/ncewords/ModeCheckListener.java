/*
 * Records the checked study-mode radio button in the activity's selectMode: play maps to 0, test
 * to 1 and browse to 2; any other id leaves the value unchanged.
 */
package com.dalbelix.ncewords;

import android.widget.RadioGroup;

class ModeCheckListener implements RadioGroup.OnCheckedChangeListener{
	final ModeSelectActivity activity;
	ModeCheckListener(ModeSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.ModePlayRadio:
			activity.selectMode = 0;
			break;
		case R.id.ModeBrowseRadio:
			activity.selectMode = 2;
			break;
		case R.id.ModeTestRadio:
			activity.selectMode = 1;
			break;
		default:
			break;
		}
	}
}
