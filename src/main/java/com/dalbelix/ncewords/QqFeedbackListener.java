/*
 * The single-Activity callback reads the feedBackQQ field's text into a map under "qq" and passes
 * that map to a static call. The three-argument callback writes the first map's "qq" value back
 * into the field and skips a null map.
 */
package com.dalbelix.ncewords;

import android.app.Activity;
import android.widget.EditText;

import com.umeng.fb.c.b;

import java.util.HashMap;
import java.util.Map;

class QqFeedbackListener implements b {
    final MainActivity activity;

    QqFeedbackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Activity feedback) {
        EditText et = (EditText) feedback.findViewById(R.id.feedBackQQ);
        Map map = new HashMap();
        map.put("qq", et.getText().toString());
        com.umeng.fb.b_2.a(map);
    }

    @Override
    public void a(Activity feedback, Map map, Map map1) {
        EditText et = (EditText) feedback.findViewById(R.id.feedBackQQ);
        if (map != null) {
            et.setText((CharSequence) map.get("qq"));
        }
    }
}
