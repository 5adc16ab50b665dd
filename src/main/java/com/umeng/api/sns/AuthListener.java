/*
 * Receives a login's outcome: a values bundle on success, otherwise an error.
 */
package com.umeng.api.sns;

import android.os.Bundle;

public abstract interface AuthListener {
	public abstract void onAuthSuccess(Bundle values, Platform platform);

	public abstract void onAuthFailure(ShareError error, Platform platform);
}
