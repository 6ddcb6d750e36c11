// Stand-in for the Papaya social SDK: the dialog that posts a line to the player's newsfeed. It
// shows the text; posting goes nowhere.
package com.papaya.social;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain dialog showing the text to post, closed with OK.
 */
public class PPYPostNewsfeedDialog extends AlertDialog {
	public PPYPostNewsfeedDialog(Context context, String text) {
		super(context);
		setTitle("Newsfeed");
		setMessage(text);
		setButton(BUTTON_POSITIVE, "OK", (OnClickListener) null);
	}
}
