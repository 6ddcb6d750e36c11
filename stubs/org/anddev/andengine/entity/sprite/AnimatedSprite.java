// Stand-in for AndEngine GLES1: a sprite showing one tile of a tiled region, able to play them in turn.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Sized at first to one tile. An animation shows the tiles in order, each for the same number
 * of milliseconds of the frames' elapsed time.
 */
public class AnimatedSprite extends Sprite {

	private static final int LOOP_CONTINUOUS = -1;

	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private long mFrameDuration;
	private int mLoopCount;
	private float mAnimationMillis;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(),
				pTiledTextureRegion);
	}

	public AnimatedSprite(float pX, float pY, float pWidth, float pHeight,
			TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) super.getTextureRegion();
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	/**
	 * Plays the tiles over and over.
	 */
	public AnimatedSprite animate(long pFrameDurationEach) {
		return animate(pFrameDurationEach, true);
	}

	public AnimatedSprite animate(long pFrameDurationEach, boolean pLoop) {
		return animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUS : 0);
	}

	/**
	 * Plays the tiles pLoopCount + 1 times from the first, then stops on the last.
	 */
	public AnimatedSprite animate(long pFrameDurationEach, int pLoopCount) {
		mFrameDuration = pFrameDurationEach;
		mLoopCount = pLoopCount;
		mAnimationMillis = 0;
		mCurrentTileIndex = 0;
		mAnimationRunning = true;
		return this;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mAnimationRunning) {
			int tiles = getTextureRegion().getTileCount();
			mAnimationMillis += pSecondsElapsed * 1000;
			long shown = (long) (mAnimationMillis / mFrameDuration);
			if (mLoopCount != LOOP_CONTINUOUS && shown >= (long) tiles * (mLoopCount + 1)) {
				mCurrentTileIndex = tiles - 1;
				mAnimationRunning = false;
			} else {
				mCurrentTileIndex = (int) (shown % tiles);
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
