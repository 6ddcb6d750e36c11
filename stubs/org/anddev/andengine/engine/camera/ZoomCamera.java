// Stand-in for AndEngine GLES1: a camera that could zoom. Nobody zooms it, so it shows what a Camera shows.
package org.anddev.andengine.engine.camera;

public class ZoomCamera extends Camera {

	public ZoomCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
