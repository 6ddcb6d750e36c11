// Stand-in for AndEngine GLES1: how touches reach the scene.
package org.anddev.andengine.engine.options;

public class TouchOptions {

	private boolean mRunOnUpdateThread;

	/**
	 * With true a touch waits for the next frame and is handled there, before the updates.
	 */
	public TouchOptions setRunOnUpdateThread(boolean pRunOnUpdateThread) {
		mRunOnUpdateThread = pRunOnUpdateThread;
		return this;
	}

	public boolean isRunOnUpdateThread() {
		return mRunOnUpdateThread;
	}
}
