// Stand-in for AndEngine GLES1: how the render view is sized. Nothing is drawn here, so it only names the choice.
package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * The choice of how the render view is sized.
 */
public interface IResolutionPolicy {
}
