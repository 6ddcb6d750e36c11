// Stand-in for AndEngine GLES1: the engine's sound pool.
package org.anddev.andengine.audio.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Owns the SoundPool every Sound of the engine plays from.
 */
public class SoundManager {

	private static final int MAX_SIMULTANEOUS_STREAMS = 5;

	private final SoundPool mSoundPool = new SoundPool.Builder()
			.setMaxStreams(MAX_SIMULTANEOUS_STREAMS)
			.setAudioAttributes(new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME).build())
			.build();

	public SoundPool getSoundPool() {
		return mSoundPool;
	}

	public void release() {
		mSoundPool.release();
	}
}
