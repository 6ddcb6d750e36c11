// Stand-in for AndEngine GLES1: something run on every frame of the engine.
package org.anddev.andengine.engine.handler;

/**
 * Called once a frame with the seconds since the frame before.
 */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
