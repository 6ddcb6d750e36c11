// Stand-in for the Facebook Android SDK: an error while showing a Facebook dialog.
package com.facebook.android;

/**
 * A dialog error. The stand-in never reports one.
 */
public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;
}
