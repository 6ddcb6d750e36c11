// Stand-in for AndEngine GLES1: the textures the engine holds.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

/**
 * Nothing goes to a GPU here: a loaded texture is only kept.
 */
public class TextureManager {

	private final HashSet<ITexture> mTextures = new HashSet<ITexture>();

	/**
	 * Returns false for a texture already loaded.
	 */
	public boolean loadTexture(ITexture pTexture) {
		return mTextures.add(pTexture);
	}

	public void loadTextures(ITexture... pTextures) {
		for (ITexture texture : pTextures)
			loadTexture(texture);
	}
}
