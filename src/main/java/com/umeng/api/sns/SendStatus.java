/*
 * Outcomes of a post, mapped from server reply words by SnsUtils.parseStatus.
 */
package com.umeng.api.sns;

public enum SendStatus {
	UPDATED, REPEATED, FILE_TO_LARGE, NETWORK_UNAVAILABLE, SEND_TIME_EXTENDS_LIMIT;
}
