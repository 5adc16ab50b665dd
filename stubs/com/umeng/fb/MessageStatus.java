/*
 * Stand-in for the feedback service: delivery state of one message.
 */
package com.umeng.fb;

public enum MessageStatus {
    Sending, Fail, Resending, Sent
}
