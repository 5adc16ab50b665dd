/*
 * Stand-in for the social sharing service's error report.
 */
package com.umeng.api.sns;

public class ShareError {
    private final String message;

    public ShareError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
