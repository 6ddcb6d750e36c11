// Stand-in for the SendDroid SDK: push ads. Construction starts nothing.
package com.senddroid;

import android.content.Context;

/**
 * Push notification ads. Nothing is started or shown here.
 */
public class SendDroid {
	public SendDroid(Context context, String appId, String packageName, boolean test) {
	}
}
