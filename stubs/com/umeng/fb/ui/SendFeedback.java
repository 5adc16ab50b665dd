/*
 * Stand-in for the feedback service's send form. Its layout is in the app's res (with the app's
 * own fields, e.g. feedBackQQ); the registered hooks restore those fields when the form opens and
 * hand them over when it is sent. Sent feedback is kept on the device (UMFeedbackService).
 */
package com.umeng.fb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.c.b;
import com.umeng.fb.res.IdLookup;
import com.umeng.fb.res.LayoutLookup;
import com.umeng.fb.res.StringLookup;

public class SendFeedback extends Activity implements View.OnClickListener {
    EditText contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutLookup.sendFeedbackLayout(this));
        contentView = (EditText) findViewById(IdLookup.feedbackContent(this));
        findViewById(IdLookup.submitButton(this)).setOnClickListener(this);
        findViewById(IdLookup.seeListButton(this)).setOnClickListener(this);
        b listener = UMFeedbackService.getFeedbackListener();
        if (listener != null) {
            listener.a(this, UMFeedbackService.getContact(this), null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdLookup.submitButton(this)) {
            String text = contentView.getText().toString().trim();
            if (text.length() == 0) {
                Toast.makeText(this, StringLookup.emptyContentId(this), Toast.LENGTH_SHORT).show();
                return;
            }
            b listener = UMFeedbackService.getFeedbackListener();
            if (listener != null) {
                listener.a(this);
            }
            UMFeedbackService.sendFeedback(this, text);
            startActivity(new Intent(this, FeedbackConversations.class));
            finish();
        } else {
            startActivity(new Intent(this, FeedbackConversations.class));
        }
    }
}
