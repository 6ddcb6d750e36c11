// Stand-in for the PlacePlay ads SDK: callbacks of an ad layout.
package com.placeplay.ads;

/**
 * Told what happens to a PALayout's ad request. Here every request fails.
 */
public interface PAAdListener {
	void pA_RequestAdSuccess();

	void pA_RequestAdFail();

	void pA_WillDismissAdBrowser();

	void pA_WillLeaveActivity(boolean didUseStore);
}
