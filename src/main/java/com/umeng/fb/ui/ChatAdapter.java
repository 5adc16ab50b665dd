package com.umeng.fb.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.fb.Conversation;
import com.umeng.fb.FeedbackMessage;
import com.umeng.fb.MessageSender;
import com.umeng.fb.res.DrawableLookup;
import com.umeng.fb.res.IdLookup;
import com.umeng.fb.res.LayoutLookup;
import com.umeng.fb.res.StringLookup;
import com.umeng.fb.util.MessageText;

/**
 * List adapter that shows one conversation as chat bubbles, one row per message, with a status
 * line under each one.
 */
public class ChatAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    String TAG = "FeedbackAdapter";

    Conversation conversation;
    String title;

    public ChatAdapter(Context context, Conversation conversation) {
        this.context = context;
        this.conversation = conversation;
        inflater = LayoutInflater.from(context);
    }

    /** update the status of the message */
    private void updateStatus(FeedbackMessage msg, TextView statusText) {
        // In-flight and failed states replace the status line with a fixed string, so the
        // formatted content is shown only for other states.
        switch (msg.status) {
            case Sending:
                statusText.setText(context.getString(StringLookup.chatSendingId(context)));
                statusText.setTextColor(Color.GRAY);
                break;
            case Fail:
                statusText.setText(context.getString(StringLookup.chatFailId(context)));
                statusText.setTextColor(Color.RED);
                break;
            case Resending:
                statusText.setText(context.getString(StringLookup.chatResendingId(context)));
                statusText.setTextColor(Color.RED);
                break;
            default:
                String status = MessageText.formatContent(msg.content, context);
                // An empty formatted result clears the text but keeps the previous color, which is
                // harmless because nothing is visible.
                if ("".equals(status)) {
                    statusText.setText("");
                } else {
                    statusText.setText(status);
                    statusText.setTextColor(Color.GRAY);
                }
                break;
        }
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public int getCount() {
        // A null conversation gives an empty list, so setConversation(null) is a valid way to
        // clear the view.
        return conversation == null ? 0 : conversation.messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the message, so callers must look the message up
        // through the conversation themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItemHolder holder;
        // Rows are recycled; the holder stored in the tag avoids repeated findViewById calls on
        // reused views.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutLookup.chatItemLayout(context), null);

            holder = new ChatItemHolder(this);
            holder.container = (LinearLayout)convertView.findViewById(IdLookup.chatContainer(context));
            holder.bubble = (RelativeLayout)holder.container.findViewById(IdLookup.chatBubble(context));
            holder.content = (TextView)holder.container.findViewById(IdLookup.chatContent(context));
            holder.statusText = (TextView)holder.container.findViewById(IdLookup.chatStatus(context));
            holder.devReplyMarker = convertView.findViewById(IdLookup.devReplyMarker(context));
            holder.userMarker = convertView.findViewById(IdLookup.userReplyMarker(context));
            convertView.setTag(holder);
        } else {
            holder = (ChatItemHolder)convertView.getTag();
        }

        // Every field is reset on each bind, so a recycled row keeps no alignment, background or
        // marker from an earlier message.
        FeedbackMessage msg = conversation.getMessage(position);
        updateStatus(msg, holder.statusText);
        holder.content.setText(msg.getContent());

        // Developer replies are aligned right with their own background and marker, and all other
        // senders are aligned left.
        if (msg.sender == MessageSender.DevReply) {
            holder.container.setGravity(Gravity.RIGHT);
            holder.bubble.setBackgroundResource(
                    DrawableLookup.devReplyBackground(context));
            holder.userMarker.setVisibility(View.GONE);
            holder.devReplyMarker.setVisibility(View.VISIBLE);
        } else {
            holder.container.setGravity(Gravity.LEFT);
            holder.bubble.setBackgroundResource(
                    DrawableLookup.userReplyBackground(context));
            holder.userMarker.setVisibility(View.VISIBLE);
            holder.devReplyMarker.setVisibility(View.GONE);
        }
        return convertView;
    }

}
