// Stand-in for AndEngine GLES1: logs the frame rate.
package org.anddev.andengine.entity.util;

import android.util.Log;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Counts the frames and logs their rate once a second of elapsed time.
 */
public class FPSLogger implements IUpdateHandler {

	private float mSeconds;
	private int mFrames;

	public void onUpdate(float pSecondsElapsed) {
		mSeconds += pSecondsElapsed;
		mFrames++;
		if (mSeconds >= 1) {
			Log.d("AndEngine", "FPS: " + (mFrames / mSeconds));
			reset();
		}
	}

	public void reset() {
		mSeconds = 0;
		mFrames = 0;
	}
}
