// Stand-in for the Leadbolt SDK: notification ads. Nothing is loaded or shown.
package com.Leadbolt;

import android.content.Context;

/**
 * Notification ads for one section. Nothing is loaded or shown here.
 */
public class AdController {
	public AdController(Context context, String sectionId) {
	}

	public void loadNotification() {
	}
}
