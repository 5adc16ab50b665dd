package com.umeng.fb.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.common.util.StringUtil;
import com.umeng.fb.Conversation;
import com.umeng.fb.ConversationState;
import com.umeng.fb.FeedbackMessage;
import com.umeng.fb.MessageSender;
import com.umeng.fb.MessageStatus;
import com.umeng.fb.res.DrawableLookup;
import com.umeng.fb.res.IdLookup;
import com.umeng.fb.res.LayoutLookup;
import com.umeng.fb.res.StringLookup;
import com.umeng.fb.util.MessageHelper;
import com.umeng.fb.util.MessageText;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * List adapter for the overview of all conversations, kept sorted by the natural order of
 * Conversation.
 */
public class FeedbackListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    String emptyText = "";
    String TAG = "FeedbackListAdapter";
    String[] names;
    JSONArray jsonItems;

    List items;

    public FeedbackListAdapter(Context context, List items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Sorts the caller's list in place, so the caller sees the new order too; the elements
        // must be Comparable or the sort throws.
        Collections.sort(items);
        this.items = items;
    }

    private String getTitle(Conversation c) {
        return c.firstMessage.getContent();
    }

    private String getStatusText(Conversation c) {
        if (c.state == ConversationState.Normal) {
            // Scans from the newest message backwards and reports the first pending or failed
            // status, so the newest unsent message decides the label.
            for (int i = c.messages.size() - 1; i >= 0; i--) {
                FeedbackMessage msg = c.getMessage(i);
                if (msg.status == MessageStatus.Sending) {
                     return context.getString(StringLookup.sendingId(context));
                } else if (msg.status == MessageStatus.Fail) {
                     return context.getString(StringLookup.failId(context));
                } else if (msg.status == MessageStatus.Resending){
                     return context.getString(StringLookup.resendingId(context));
                }
            }
        } else if (c.state == ConversationState.PureFail) {
            return context.getString(StringLookup.pureFailId(context));
        } else if (c.state == ConversationState.PureSending) {
            return context.getString(StringLookup.sendingId(context));
        }
        // An empty result makes getView fall back to the summary of the last message.
        return "";
    }

    private String getReplyText(Conversation c) {
        // A conversation with a single message never shows a reply line, even when that message is
        // a developer reply.
        if (c.messages.size() == 1 || c.lastMessage.sender != MessageSender.DevReply) {
            return null;
        }
        return c.lastMessage.getContent();
    }

    private String getSummary(Conversation c) {
        return MessageText.formatSummary(c.lastMessage.content, context);
    }

    public ConversationState getState(int index) {
        return ((Conversation) items.get(index)).state;
    }

    /**
     * Sorts in place, like the constructor; the caller still has to call notifyDataSetChanged.
     */
    public void setItems(List items) {
        Collections.sort(items);
        this.items = items;
    }

    public Conversation getConversation(int position) {
        return (Conversation) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackItemHolder holder;
        // Also inflates a new row when a recycled view has no holder tag, so a view without a tag
        // is never cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(LayoutLookup.feedbackItemLayout(context), null);

            holder = new FeedbackItemHolder(this);
            holder.icon = (ImageView)convertView.findViewById(IdLookup.feedbackIcon(context));
            holder.titleView = (TextView)convertView.findViewById(IdLookup.feedbackTitle(context));
            holder.replyView = (TextView) convertView.findViewById(IdLookup.feedbackReply(context));
            holder.statusView = (TextView)convertView.findViewById(IdLookup.feedbackStatus(context));
            convertView.setTag(holder);
        } else {
            holder = (FeedbackItemHolder) convertView.getTag();
        }

        Conversation c = (Conversation)items.get(position);
        String title = getTitle(c);
        String reply = getReplyText(c);
        String stateText = getStatusText(c);
        String summary = getSummary(c);

        holder.titleView.setText(title);
        if (reply == null) {
            holder.replyView.setVisibility(View.GONE);
        } else {
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyView.setText(reply);
        }

        // A status label takes priority over the summary; the summary appears only when nothing is
        // pending or failed.
        if (StringUtil.isEmpty(stateText)) {
            holder.statusView.setText(summary);
        } else {
            holder.statusView.setText(stateText);
        }

        // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or not
        // a row has an unread reply.
        if (MessageHelper.hasUnreadReply(context, c)) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setBackgroundResource(DrawableLookup.unreadIcon(context));
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


}
