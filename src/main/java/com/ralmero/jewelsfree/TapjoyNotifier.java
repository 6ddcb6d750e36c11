package com.ralmero.jewelsfree;

/**
 * Callbacks for a Tapjoy points request: success reports the currency name and point total,
 * failure reports an error.
 */
public interface TapjoyNotifier {
	
	public void getUpdatePoints(String currencyName, int pointTotal);
	
	public void getUpdatePointsFailed(String error);
	
}
