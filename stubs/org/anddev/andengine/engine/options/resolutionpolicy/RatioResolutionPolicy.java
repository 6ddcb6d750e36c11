// Stand-in for AndEngine GLES1: a render view keeping the camera's ratio. The layout sizes the view here; touches are scaled to the camera whatever its size.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {

	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
