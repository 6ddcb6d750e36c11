// Stand-in for the old AdMob SDK: a request for one ad.
package com.google.ads;

/**
 * A request for an ad. None is ever answered here.
 */
public class AdRequest {
	/** Why an ad did not arrive; none is ever reported here. */
	public enum ErrorCode {
	}
}
