/*
 * Stand-in for the social sharing service: what is being shared.
 */
package com.umeng.api.sns;

public enum ShareType {
    PICTURE
}
