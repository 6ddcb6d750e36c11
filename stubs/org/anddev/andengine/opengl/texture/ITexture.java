// Stand-in for AndEngine GLES1: a texture of a given size.
package org.anddev.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();
}
