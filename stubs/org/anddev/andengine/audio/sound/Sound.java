// Stand-in for AndEngine GLES1: a short sound loaded in the engine's SoundPool.
package org.anddev.andengine.audio.sound;

/**
 * Each play starts a new stream; stop and setVolume act on the last one.
 */
public class Sound {

	private final SoundManager mSoundManager;
	private final int mSoundID;
	private int mStreamID;
	private float mVolume = 1;

	public Sound(SoundManager pSoundManager, int pSoundID) {
		mSoundManager = pSoundManager;
		mSoundID = pSoundID;
	}

	public void play() {
		mStreamID = mSoundManager.getSoundPool().play(mSoundID, mVolume, mVolume, 1, 0, 1);
	}

	public void stop() {
		if (mStreamID != 0)
			mSoundManager.getSoundPool().stop(mStreamID);
	}

	public void setVolume(float pVolume) {
		mVolume = pVolume;
		if (mStreamID != 0)
			mSoundManager.getSoundPool().setVolume(mStreamID, pVolume, pVolume);
	}
}
