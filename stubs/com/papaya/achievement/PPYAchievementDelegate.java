// Stand-in for the Papaya social SDK: callbacks for loading and unlocking achievements.
package com.papaya.achievement;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Receives the answers of PPYSocial.loadAchievement and PPYAchievement.unlock, on the main
 * thread. The list and icon answers are never sent here.
 */
public interface PPYAchievementDelegate {
	void onLoadSuccess(PPYAchievement achievement);

	/** True when this call unlocked it, false when it was unlocked already. */
	void onUnlockSuccess(Boolean newUnlock);

	void onListSuccess(List<PPYAchievement> list);

	void onListFailed();

	void onDownloadIconSuccess(Bitmap icon);
}
