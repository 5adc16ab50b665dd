/*
 * Stand-in for the feedback service's conversation screen: the messages of one feedback
 * (ChatAdapter). Opening it marks its replies read.
 */
package com.umeng.fb.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.umeng.fb.Conversation;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.res.IdLookup;
import com.umeng.fb.res.LayoutLookup;
import com.umeng.fb.util.MessageHelper;

public class FeedbackConversation extends Activity {
    public static final String EXTRA_ID = "conversation_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutLookup.conversationLayout(this));
        Conversation conversation = UMFeedbackService.getConversation(this, getIntent().getStringExtra(EXTRA_ID));
        ListView list = (ListView) findViewById(IdLookup.chatList(this));
        list.setAdapter(new ChatAdapter(this, conversation));
        if (conversation != null) {
            MessageHelper.markRead(this, conversation);
        }
    }
}
