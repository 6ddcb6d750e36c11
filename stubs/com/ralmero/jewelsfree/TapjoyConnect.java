// Stand-in for the Tapjoy SDK's connection (kept in the app's package, where Store calls it
// unqualified): a points balance and an offers wall with no offers. No offer is ever earned.
package com.ralmero.jewelsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * The Tapjoy connection. The balance stays at its start, as no offer is ever earned; answers
 * arrive on the main thread.
 */
public class TapjoyConnect {
	private static final TapjoyConnect INSTANCE = new TapjoyConnect();

	/** The points the player holds on the Tapjoy server. */
	private int points = 0;

	/** The screen that last asked for points: the offers wall opens over it. */
	private WeakReference<Activity> screen = new WeakReference<Activity>(null);

	private TapjoyConnect() {
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return INSTANCE;
	}

	/**
	 * Answers getUpdatePoints with the balance.
	 */
	public void getTapPoints(final TapjoyNotifier notifier) {
		if (notifier instanceof Activity)
			screen = new WeakReference<Activity>((Activity) notifier);
		final int total = points;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				notifier.getUpdatePoints("points", total);
			}
		});
	}

	/**
	 * No offer is ever earned here, so the notifier is never called.
	 */
	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
	}

	/**
	 * Opens the offers wall, a plain dialog with no offers, over the screen that last asked for
	 * points.
	 */
	public void showOffers() {
		Activity activity = screen.get();
		if (activity == null)
			return;
		new AlertDialog.Builder(activity).setTitle("Offers").setMessage("No offers right now")
				.setPositiveButton("OK", null).show();
	}
}
