/*
 * Stand-in for the feedback service: one message of a conversation. content holds the text
 * ("content") and the time it was written ("datetime", ms).
 */
package com.umeng.fb;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackMessage {
    public JSONObject content;
    public MessageSender sender;
    public MessageStatus status;

    public FeedbackMessage(JSONObject content, MessageSender sender, MessageStatus status) {
        this.content = content;
        this.sender = sender;
        this.status = status;
    }

    public String getContent() {
        return content.optString("content");
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("content", content).put("sender", sender.name()).put("status", status.name());
    }

    static FeedbackMessage fromJson(JSONObject json) throws JSONException {
        return new FeedbackMessage(json.getJSONObject("content"),
                MessageSender.valueOf(json.getString("sender")), MessageStatus.valueOf(json.getString("status")));
    }
}
