package com.ralmero.jewelsfree;

/**
 * Callback for points earned from Tapjoy offers: reports the points just earned.
 */
public interface TapjoyEarnedPointsNotifier {
	
	public void earnedTapPoints(int amount);
	
}
