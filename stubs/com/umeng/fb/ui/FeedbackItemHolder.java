/*
 * Stand-in for the feedback service: the views of one conversation row (FeedbackListAdapter).
 */
package com.umeng.fb.ui;

import android.widget.ImageView;
import android.widget.TextView;

class FeedbackItemHolder {
    final FeedbackListAdapter adapter;
    ImageView icon;
    TextView titleView;
    TextView replyView;
    TextView statusView;

    FeedbackItemHolder(FeedbackListAdapter adapter) {
        this.adapter = adapter;
    }
}
