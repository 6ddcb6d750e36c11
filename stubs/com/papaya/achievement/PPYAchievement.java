// Stand-in for the Papaya social SDK: one achievement as the social server holds it.
package com.papaya.achievement;

import com.papaya.social.PPYSocial;

/**
 * An achievement: id, title, and whether the player has unlocked it.
 */
public class PPYAchievement {
	private final int id;
	private final String title;
	private boolean unlocked;

	public PPYAchievement(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public synchronized boolean isUnlocked() {
		return unlocked;
	}

	/**
	 * Marks it unlocked and answers onUnlockSuccess: true the first time, false after.
	 */
	public void unlock(final PPYAchievementDelegate delegate) {
		final boolean newUnlock;
		synchronized (this) {
			newUnlock = !unlocked;
			unlocked = true;
		}
		PPYSocial.post(new Runnable() {
			public void run() {
				delegate.onUnlockSuccess(newUnlock);
			}
		});
	}
}
