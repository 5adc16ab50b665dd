/*
 * Saves the text typed in the test-mode note dialog as the current word's note, redraws the
 * translation and closes the dialog.
 */
package com.dalbelix.ncewords;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class TestModeInputListener implements View.OnClickListener {
    final TestModeActivity activity;
    final EditText input;
    final Dialog dialog;

    TestModeInputListener(TestModeActivity activity, EditText text, Dialog dialog) {
        this.activity = activity;
        this.input = text;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String strValue = input.getText().toString();
        // Requires currentWord to be set; the text is saved as typed, including an empty string.
        activity.noteDao.saveNotes(activity.currentWord.word, strValue);
        activity.refreshTranslation();
        dialog.dismiss();
    }
}
