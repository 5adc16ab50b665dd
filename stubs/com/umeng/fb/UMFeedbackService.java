/*
 * Stand-in for the feedback service. There is no feedback server: sent feedback is kept on the
 * device (the "umeng_fb" preferences) as conversations, and no developer reply ever arrives.
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.fb.c.b;
import com.umeng.fb.ui.SendFeedback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UMFeedbackService {
    static NotificationType replyNotification;
    static b formListener;

    public static void enableNewReplyNotification(Context context, NotificationType type) {
        replyNotification = type;
    }

    /** Registers the hooks that save and restore the app's fields of the feedback form. */
    public static void setFeedbackListener(b listener) {
        formListener = listener;
    }

    /** The registered form hooks, or null. */
    public static b getFeedbackListener() {
        return formListener;
    }

    /** Opens the feedback form. */
    public static void openFeedback(Activity activity) {
        activity.startActivity(new Intent(activity, SendFeedback.class));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
    }

    /** The contact fields sent with the last feedback, or null when none was sent. */
    public static Map getContact(Context context) {
        String stored = prefs(context).getString("contact", null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            Map map = new HashMap();
            for (Iterator keys = json.keys(); keys.hasNext();) {
                String key = (String) keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Sends (keeps) a new feedback with the contact fields the form's submit hook gave b_2. */
    public static Conversation sendFeedback(Context context, String text) {
        try {
            JSONObject content = new JSONObject().put("content", text).put("datetime", System.currentTimeMillis());
            SharedPreferences.Editor editor = prefs(context).edit();
            if (b_2.contact != null) {
                JSONObject contact = new JSONObject(b_2.contact);
                content.put("contact", contact);
                editor.putString("contact", contact.toString());
            }
            List messages = new ArrayList();
            messages.add(new FeedbackMessage(content, MessageSender.User, MessageStatus.Sent));
            Conversation conversation = new Conversation(UUID.randomUUID().toString(), messages);
            JSONArray all = new JSONArray(prefs(context).getString("conversations", "[]"));
            all.put(conversation.toJson());
            editor.putString("conversations", all.toString()).commit();
            return conversation;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** All kept conversations. */
    public static List getConversations(Context context) {
        List list = new ArrayList();
        try {
            JSONArray all = new JSONArray(prefs(context).getString("conversations", "[]"));
            for (int i = 0; i < all.length(); i++) {
                list.add(Conversation.fromJson(all.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** The kept conversation with this id, or null. */
    public static Conversation getConversation(Context context, String id) {
        List list = getConversations(context);
        for (int i = 0; i < list.size(); i++) {
            Conversation c = (Conversation) list.get(i);
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }
}
