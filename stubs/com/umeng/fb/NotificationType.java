/*
 * Stand-in for the feedback service: how a new developer reply is announced.
 */
package com.umeng.fb;

public enum NotificationType {
    AlertDialog
}
