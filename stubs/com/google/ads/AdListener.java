// Stand-in for the old AdMob SDK: callbacks of an ad view.
package com.google.ads;

/**
 * Told what happens to an AdView's ads. No ad arrives here, so none is ever called.
 */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
