// Stand-in for AndEngine GLES1: a camera that would move smoothly. The screens only declare one.
package org.anddev.andengine.engine.camera;

public class SmoothCamera extends ZoomCamera {

	public SmoothCamera(float pX, float pY, float pWidth, float pHeight,
			float pMaxVelocityX, float pMaxVelocityY, float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
	}
}
