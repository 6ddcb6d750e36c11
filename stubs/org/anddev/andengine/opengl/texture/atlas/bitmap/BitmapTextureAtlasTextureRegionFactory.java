// Stand-in for AndEngine GLES1: makes texture regions from image assets.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A region is as large as its image, read from the asset under the base path, and is placed on
 * the atlas at pX, pY. A missing or unreadable asset throws IllegalArgumentException.
 */
public class BitmapTextureAtlasTextureRegionFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas,
			Context pContext, String pAssetPath, int pX, int pY) {
		int[] size = place(pBitmapTextureAtlas, pContext, pAssetPath, pX, pY);
		return new TextureRegion(pBitmapTextureAtlas, pX, pY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas,
			Context pContext, String pAssetPath, int pX, int pY, int pTileColumns, int pTileRows) {
		int[] size = place(pBitmapTextureAtlas, pContext, pAssetPath, pX, pY);
		return new TiledTextureRegion(pBitmapTextureAtlas, pX, pY, size[0], size[1],
				pTileColumns, pTileRows);
	}

	private static int[] place(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext,
			String pAssetPath, int pX, int pY) {
		String path = sAssetBasePath + pAssetPath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			InputStream in = pContext.getAssets().open(path);
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + path, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0)
			throw new IllegalArgumentException("Not an image: " + path);
		pBitmapTextureAtlas.addTextureAtlasSource(path, pX, pY, options.outWidth,
				options.outHeight);
		return new int[] { options.outWidth, options.outHeight };
	}
}
