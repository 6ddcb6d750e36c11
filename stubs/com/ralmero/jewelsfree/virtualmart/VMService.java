// Stand-in for the VirtualMart billing service (kept in the app's billing package, where Store
// uses it): every purchase request is sent and comes back unpaid. Only test code may switch it to
// paid.
package com.ralmero.jewelsfree.virtualmart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralmero.jewelsfree.virtualmart.Consts.PurchaseState;
import com.ralmero.jewelsfree.virtualmart.Consts.ResponseCode;

/**
 * The billing service. Answers go to ResponseHandler on the main thread: unpaid (the player
 * cancels) unless a test set paid.
 */
public class VMService {
	/** When true, purchases come back paid. Only test code sets it. */
	public static boolean paid = false;

	private Context mContext;

	/** A purchase request for one product. */
	public static class RequestPurchase {
	}

	/** A request to restore past purchases; never sent here. */
	public static class RestoreTransactions {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		return true;
	}

	/**
	 * Sends the request and returns true; the answer comes back later on the main thread.
	 */
	public boolean requestPurchase(final String productId, final String developerPayload) {
		final RequestPurchase request = new RequestPurchase();
		final Context context = mContext;
		final boolean pays = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ResponseHandler.responseCodeReceived(context, request,
						pays ? ResponseCode.RESULT_OK : ResponseCode.RESULT_USER_CANCELED);
				ResponseHandler.purchaseResponse(context,
						pays ? PurchaseState.PURCHASED : PurchaseState.CANCELED, productId,
						System.currentTimeMillis(), developerPayload);
			}
		});
		return true;
	}

	/** Nothing is bound here. */
	public void unbind() {
	}
}
