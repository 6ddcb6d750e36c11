package com.ralmero.jewelsfree;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * The campaign board: the arcade game played on a level's fixed board. The level is cleared when
 * no jewel is left, and failed when jewels remain but no group of two does.
 */
public class ChallengeGrid extends ClassicGrid {

	/**
	 * Boxes of one type. An obtained box is settled and has no parent.
	 */
	public class BoxPool extends GenericPool<Box> {

		private int type;

		public BoxPool(int type) {
			this.type = type;
		}

		@Override
		protected Box onAllocatePoolItem() {
			return newBox(type, 0, 0);
		}

		@Override
		protected void onHandleObtainItem(Box b) {
			b.reset();
			b.movedown = false;
			b.moveleft = false;
		}
	}

	public BoxPool firstPool, secondPool, thirdPool, fourthPool, fifthPool,
			sixthPool;
	private BoxPool[] pools;

	/**
	 * Raised when the board is empty; the screen clears it.
	 */
	public boolean levelClear;

	public ChallengeGrid(Engine engine, Scene scene,
			TextureManager textureManager, int startX, int startY, int cols,
			int rows, ArrayList<Textures> textureList, ChallengeActivity activity,
			int level) {
		super(scene, textureManager, startX, startY, cols, rows, textureList,
				activity);
		burstSound = ChallengeActivity.burstSound;
		wrongSound = ChallengeActivity.wrongTouch;
		overSound = ChallengeActivity.gameOver;
		pools = new BoxPool[] { firstPool = new BoxPool(0),
				secondPool = new BoxPool(1), thirdPool = new BoxPool(2),
				fourthPool = new BoxPool(3), fifthPool = new BoxPool(4),
				sixthPool = new BoxPool(5) };
		activity.fillArray(level);
		calculateWidthHeight(level);
		// Laid out as the screen lays out a next level: a full row ends a run.
		int row = 0, col = 0;
		for (int i = 0; i < activity.typeArray.length; i++) {
			for (int j = 0; j < activity.countArray[i]; j++) {
				Box b = pools[activity.typeArray[i]].obtainPoolItem();
				b.xx = left + col * Width;
				b.yy = top + row * Height;
				b.setPosition(b.xx, b.yy);
				b.trow = row;
				b.tcol = col;
				place(b, row, col);
				if (++col >= gCols) {
					row++;
					col = 0;
					break;
				}
			}
		}
		scene.attachChild(bonuslayer);
	}

	/**
	 * Sets Width and Height for the level's board, 8 x 8 up to level 15 and 10 rows of 8 from
	 * level 16, in the area the other modes use.
	 */
	public void calculateWidthHeight(int level) {
		Width = (int) (0.975 * ChallengeActivity.CAMERA_WIDTH) / 8;
		Height = (int) (0.5775 * ChallengeActivity.CAMERA_HEIGHT)
				/ (level > 15 ? 10 : 8);
	}

	/**
	 * An empty board clears the level: its boxes leave the scene and go back to their pools for
	 * the next level.
	 */
	@Override
	protected void endGame(boolean empty) {
		if (!empty) {
			super.endGame(empty);
			return;
		}
		for (int i = 0; i < gRows; i++) {
			for (int j = 0; j < gCols; j++) {
				Box b = array[i][j];
				scene.unregisterTouchArea(b);
				b.detachSelf();
				pools[b.type].recyclePoolItem(b);
			}
		}
		levelClear = true;
		play(ChallengeActivity.levelClear);
	}
}
