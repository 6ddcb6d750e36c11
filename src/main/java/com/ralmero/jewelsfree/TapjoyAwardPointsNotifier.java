package com.ralmero.jewelsfree;

/**
 * Callbacks for a Tapjoy award-points request: success reports the currency name and point total,
 * failure reports an error.
 */
public interface TapjoyAwardPointsNotifier {
	
	/*
	 * Must simply implement this interface to receive notifications of awarded points from Tapjoy.
	 */
	
	public void getAwardPointsResponse(String currencyName, int pointTotal);
	
	public void getAwardPointsResponseFailed(String error);
	
}
