// Stand-in for the Airpush SDK: push ads. Construction starts nothing.
package com.airpush.android;

import android.content.Context;

/**
 * Push notification ads. Nothing is started or shown here.
 */
public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean test,
			boolean enablePush, boolean enableIcon) {
	}
}
