// Stand-in for AndEngine GLES1: makes sounds from sound assets.
package org.anddev.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

/**
 * Loads the asset under the base path into the SoundManager's pool; a missing asset throws
 * IOException.
 */
public class SoundFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext,
			String pAssetPath) throws IOException {
		AssetFileDescriptor fd = pContext.getAssets().openFd(sAssetBasePath + pAssetPath);
		try {
			return new Sound(pSoundManager, pSoundManager.getSoundPool().load(fd, 1));
		} finally {
			fd.close();
		}
	}
}
