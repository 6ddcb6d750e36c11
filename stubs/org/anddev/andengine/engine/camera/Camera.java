// Stand-in for AndEngine GLES1: the part of the scene the screen shows.
package org.anddev.andengine.engine.camera;

/**
 * A rectangle of the scene; touches on the view are mapped into it.
 */
public class Camera {

	private final float mMinX, mMinY, mWidth, mHeight;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mMinX = pX;
		mMinY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getMinX() {
		return mMinX;
	}

	public float getMinY() {
		return mMinY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
