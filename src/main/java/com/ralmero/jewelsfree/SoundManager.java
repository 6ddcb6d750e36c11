package com.ralmero.jewelsfree;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

/**
 * Short menu sounds through a SoundPool. Sounds are played by the index they were added at, and
 * nothing plays while GameStartxml.SOUND is off.
 */
public class SoundManager {
	SoundPool soundPool;
	private Context context;
	/** SoundPool ids in the order the sounds were added. */
	private ArrayList<Integer> sounds = new ArrayList<Integer>();

	public SoundManager(Context context) {
		this.context = context;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Loads a raw resource; its index is the number of sounds added before it.
	 */
	public void addSound(int rawResId) {
		sounds.add(soundPool.load(context, rawResId, 1));
	}

	public void playSound(int index) {
		if (!GameStartxml.SOUND)
			return;
		soundPool.play(sounds.get(index), 1f, 1f, 1, 0, 1f);
	}
}
