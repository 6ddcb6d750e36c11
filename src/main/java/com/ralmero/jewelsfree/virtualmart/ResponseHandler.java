package com.ralmero.jewelsfree.virtualmart;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralmero.jewelsfree.R;
import com.ralmero.jewelsfree.virtualmart.Consts.PurchaseState;
import com.ralmero.jewelsfree.virtualmart.Consts.ResponseCode;

/**
 * Takes the billing service's answers: pays a purchased product's coins into "totalgoldcoins",
 * then tells the registered observer, if any.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		if (sPurchaseObserver == observer)
			sPurchaseObserver = null;
	}

	/**
	 * The service's answer to a purchase request.
	 */
	public static void responseCodeReceived(Context context, VMService.RequestPurchase request,
			ResponseCode responseCode) {
		PurchaseObserver observer = observer();
		if (observer != null)
			observer.onRequestPurchaseResponse(request, responseCode);
	}

	/**
	 * A purchase changed state. Coins are paid even when no observer is registered, so a purchase
	 * that ends after the store closed is not lost.
	 */
	public static void purchaseResponse(Context context, PurchaseState purchaseState,
			String productId, long purchaseTime, String developerPayload) {
		if (purchaseState == PurchaseState.PURCHASED) {
			// Example: 40 stored and android_300gc bought gives 340.
			SharedPreferences prefs = context.getSharedPreferences("jewels", Context.MODE_PRIVATE);
			prefs.edit().putInt("totalgoldcoins",
					prefs.getInt("totalgoldcoins", 0) + coinsOf(context, productId)).commit();
		}
		PurchaseObserver observer = observer();
		if (observer != null)
			observer.postPurchaseStateChange(purchaseState, productId, 1, purchaseTime,
					developerPayload);
	}

	/**
	 * Coins a product gives: 100 for android_100gc, 300 for android_300gc, none for others.
	 */
	private static int coinsOf(Context context, String productId) {
		if (context.getString(R.string.android_100gc).equals(productId))
			return 100;
		if (context.getString(R.string.android_300gc).equals(productId))
			return 300;
		return 0;
	}

	private static synchronized PurchaseObserver observer() {
		return sPurchaseObserver;
	}
}
