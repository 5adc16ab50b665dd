/*
 * Stand-in for the feedback service: who wrote a message.
 */
package com.umeng.fb;

public enum MessageSender {
    User, DevReply
}
