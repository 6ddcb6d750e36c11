package com.ralmero.jewelsfree;

/**
 * State that lives for one run of the app.
 */
public class Initializer {

	/**
	 * True once per run: the rate-it dialog may be offered, then it is cleared.
	 */
	public static boolean CALL_RATE = true;
}
