package com.ralmero.jewelsfree.virtualmart;

import android.app.Activity;
import android.os.Handler;

import com.ralmero.jewelsfree.virtualmart.Consts.PurchaseState;
import com.ralmero.jewelsfree.virtualmart.Consts.ResponseCode;

/**
 * A screen's listener for billing answers. Register it with ResponseHandler while the screen is
 * visible; purchase state changes run on the handler given here, so they may touch views.
 */
public abstract class PurchaseObserver {
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	/**
	 * A purchase changed state. For PURCHASED, ResponseHandler has already added the coins.
	 */
	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(VMService.RequestPurchase request,
			ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(VMService.RestoreTransactions request,
			ResponseCode responseCode);

	/**
	 * Runs onPurchaseStateChange on the handler's thread.
	 */
	void postPurchaseStateChange(final PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}
}
