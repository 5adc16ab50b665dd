/*
 * Stand-in for the feedback service: state of a conversation (PureSending / PureFail: its only
 * message is still being sent / failed).
 */
package com.umeng.fb;

public enum ConversationState {
    Normal, PureSending, PureFail
}
