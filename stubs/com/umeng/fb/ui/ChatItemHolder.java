/*
 * Stand-in for the feedback service: the views of one chat row (ChatAdapter).
 */
package com.umeng.fb.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChatItemHolder {
    final ChatAdapter adapter;
    LinearLayout container;
    RelativeLayout bubble;
    TextView content;
    TextView statusText;
    View devReplyMarker;
    View userMarker;

    ChatItemHolder(ChatAdapter adapter) {
        this.adapter = adapter;
    }
}
