// Stand-in for AndEngine GLES1: a texture holding images at places of its own.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;

/**
 * Keeps the image assets placed on it; an image must fit inside it at its place.
 */
public class BitmapTextureAtlas implements ITexture {

	private final int mWidth, mHeight;
	private final ArrayList<String> mSources = new ArrayList<String>();

	public BitmapTextureAtlas(int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	/**
	 * Places an asset of the given size at pX, pY. Throws IllegalArgumentException if it does not
	 * fit.
	 */
	public void addTextureAtlasSource(String pAssetPath, int pX, int pY, int pWidth, int pHeight) {
		if (pX < 0 || pY < 0 || pX + pWidth > mWidth || pY + pHeight > mHeight)
			throw new IllegalArgumentException(pAssetPath + " (" + pWidth + "x" + pHeight
					+ " at " + pX + "," + pY + ") does not fit an atlas of " + mWidth + "x"
					+ mHeight);
		mSources.add(pAssetPath);
	}

	public void clearTextureAtlasSources() {
		mSources.clear();
	}
}
