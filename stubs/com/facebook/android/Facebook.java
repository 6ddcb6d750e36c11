// Stand-in for the Facebook Android SDK: the dialogs (feed posts). Posting goes nowhere and
// always completes.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A Facebook app. dialog posts nowhere and answers onComplete on the main thread.
 */
public class Facebook {
	/** Told how a dialog ended. */
	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
	}

	/**
	 * Shows the dialog for the action ("feed"): here it posts nowhere and completes with the
	 * parameters it was given.
	 */
	public void dialog(Context context, String action, final Bundle parameters,
			final DialogListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(parameters);
			}
		});
	}
}
