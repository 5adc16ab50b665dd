/*
 * Stand-in for the feedback service: one feedback thread. Conversations sort with the most
 * recently updated first.
 */
package com.umeng.fb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation implements Comparable {
    public String id;
    public List messages;
    public FeedbackMessage firstMessage;
    public FeedbackMessage lastMessage;
    /** Messages are kept on the device (there is no server), so none is left pending. */
    public ConversationState state = ConversationState.Normal;

    public Conversation(String id, List messages) {
        this.id = id;
        this.messages = messages;
        firstMessage = (FeedbackMessage) messages.get(0);
        lastMessage = (FeedbackMessage) messages.get(messages.size() - 1);
    }

    public FeedbackMessage getMessage(int index) {
        return (FeedbackMessage) messages.get(index);
    }

    @Override
    public int compareTo(Object other) {
        long mine = lastMessage.content.optLong("datetime");
        long theirs = ((Conversation) other).lastMessage.content.optLong("datetime");
        return mine > theirs ? -1 : (mine == theirs ? 0 : 1);
    }

    JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < messages.size(); i++) {
            array.put(getMessage(i).toJson());
        }
        return new JSONObject().put("id", id).put("messages", array);
    }

    static Conversation fromJson(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("messages");
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(FeedbackMessage.fromJson(array.getJSONObject(i)));
        }
        return new Conversation(json.getString("id"), list);
    }
}
