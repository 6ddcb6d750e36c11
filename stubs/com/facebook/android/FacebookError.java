// Stand-in for the Facebook Android SDK: an error reported by the Facebook server.
package com.facebook.android;

/**
 * An error from Facebook. The stand-in never reports one.
 */
public class FacebookError extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
