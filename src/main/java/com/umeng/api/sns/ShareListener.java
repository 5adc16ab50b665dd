/*
 * Callback for a share's outcome: a send status or an error.
 */
package com.umeng.api.sns;

public abstract interface ShareListener {
	public abstract void onSendStatus(SendStatus status, Platform platform);

	public abstract void onFailure(ShareError error, Platform platform);
}
