// Stand-in for the old AdMob SDK: banner sizes.
package com.google.ads;

/**
 * The size of an ad banner.
 */
public final class AdSize {
	/** The standard 320x50 banner. */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
