/*
 * Handles the start button of the mode screen. When sourceType is 0, it rejects a picked lesson
 * outside 1 to the computed lesson count with a toast. It then starts play, browse or test mode
 * according to the checked radio button.
 */
package com.dalbelix.ncewords;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

class StartClickListener implements View.OnClickListener {
	final ModeSelectActivity activity;
	StartClickListener(ModeSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {

		// A last partial lesson counts, as in the lesson picker.
		int perCourse = SettingActivity.getWordsPerCourse(activity);
		// Ceiling division: 45 words at 20 per course gives (45 + 19) / 20 = 3 lessons.
		int max_lesson = (activity.wordsCount + perCourse - 1) / perCourse;
		int min_lesson = 0;
		int selectLes = activity.lessonPicker.getValue();
		// Only sourceType 0 checks the range; the valid picker values are 1 through max_lesson, so
		// 0 or 4 is refused in the example above.
		if (activity.sourceType == 0) {
			if (selectLes > max_lesson || selectLes <= min_lesson) {
				Toast.makeText(activity, "请选择正确的课程", 1500).show();
				return;
			}
		}

		RadioGroup radiogroup = (RadioGroup) activity
				.findViewById(R.id.ModeRadioGroup);
		int selectId = radiogroup.getCheckedRadioButtonId();
		switch (selectId) {
		case R.id.ModePlayRadio:
			activity.startPlayMode();
			break;

		case R.id.ModeBrowseRadio:
			activity.startBrowseMode();
			break;

		case R.id.ModeTestRadio:
			activity.startTestMode();
			break;

		default:
			break;
		}
	}
}
