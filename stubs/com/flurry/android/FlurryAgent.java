// Stand-in for the Flurry analytics SDK: every call is accepted and nothing is recorded or sent.
package com.flurry.android;

import android.content.Context;

/**
 * Analytics sessions, page views and events. Nothing is recorded here.
 */
public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void setCatalogIntentName(String name) {
	}

	public static void enableAppCircle() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void setUseHttps(boolean useHttps) {
	}

	public static void onPageView() {
	}

	public static void logEvent(String event) {
	}

	public static void logEvent(String event, boolean timed) {
	}
}
