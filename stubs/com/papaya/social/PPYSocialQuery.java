// Stand-in for the Papaya social SDK: one request to the social server and its reply callbacks.
package com.papaya.social;

import org.json.JSONObject;

/**
 * A request made to the social server; its answer goes to a QueryDelegate.
 */
public class PPYSocialQuery {
	private final String name;

	PPYSocialQuery(String name) {
		this.name = name;
	}

	/** Receives the answer to a query. */
	public interface QueryDelegate {
		void onQueryResponse(PPYSocialQuery query, JSONObject response);

		void onQueryFailed(PPYSocialQuery query, String error);
	}

	@Override
	public String toString() {
		return name;
	}
}
