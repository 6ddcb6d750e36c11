package com.ralmero.jewelsfree.virtualmart;

/**
 * Billing states and answers shared by the billing service, ResponseHandler and the store.
 */
public class Consts {
	/**
	 * What became of a purchase.
	 */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	/**
	 * The billing service's answer to a request.
	 */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED
	}
}
