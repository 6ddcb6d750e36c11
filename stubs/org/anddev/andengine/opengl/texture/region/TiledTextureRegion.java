// Stand-in for AndEngine GLES1: a texture rectangle cut into equal tiles.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * pTileColumns by pTileRows tiles, numbered along the rows.
 */
public class TiledTextureRegion extends TextureRegion {

	private final int mTileColumns, mTileRows;

	public TiledTextureRegion(ITexture pTexture, int pX, int pY, int pWidth, int pHeight,
			int pTileColumns, int pTileRows) {
		super(pTexture, pX, pY, pWidth, pHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	public int getTileCount() {
		return mTileColumns * mTileRows;
	}

	public int getTileWidth() {
		return getWidth() / mTileColumns;
	}

	public int getTileHeight() {
		return getHeight() / mTileRows;
	}

	@Override
	public TiledTextureRegion clone() {
		return new TiledTextureRegion(getTexture(), getTexturePositionX(), getTexturePositionY(),
				getWidth(), getHeight(), mTileColumns, mTileRows);
	}
}
