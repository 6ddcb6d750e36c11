// Stand-in for the PlacePlay ads SDK: the ad view. A plain empty View; every ad request fails.
package com.placeplay.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * An ad area. No ad ever arrives: each request reports pA_RequestAdFail on the main thread.
 */
public class PALayout extends View {
	private PAAdListener listener;

	public PALayout(Context context, String appId) {
		super(context);
	}

	public void setPAAdListener(PAAdListener listener) {
		this.listener = listener;
	}

	public void setMaxWidth(int width) {
	}

	public void setMaxHeight(int height) {
	}

	public void requestAd(boolean refresh) {
		final PAAdListener told = listener;
		if (told == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				told.pA_RequestAdFail();
			}
		});
	}
}
