// Stand-in for the old AdMob SDK: the banner view. A plain empty View; no ad ever arrives.
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An ad banner. It draws nothing and its requests are never answered, so its listener is never
 * called.
 */
public class AdView extends View implements Ad {
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	/** Inflated from a layout (gamegl). */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}
}
