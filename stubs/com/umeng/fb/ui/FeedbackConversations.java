/*
 * Stand-in for the feedback service's list of sent feedback (FeedbackListAdapter); a row opens
 * its conversation.
 */
package com.umeng.fb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.res.IdLookup;
import com.umeng.fb.res.LayoutLookup;

public class FeedbackConversations extends Activity implements AdapterView.OnItemClickListener {
    FeedbackListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutLookup.conversationsLayout(this));
        ListView list = (ListView) findViewById(IdLookup.conversationList(this));
        adapter = new FeedbackListAdapter(this, UMFeedbackService.getConversations(this));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.setItems(UMFeedbackService.getConversations(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this, FeedbackConversation.class);
        intent.putExtra(FeedbackConversation.EXTRA_ID, adapter.getConversation(position).id);
        startActivity(intent);
    }
}
