package com.ralmero.jewelsfree;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The arcade board: a tap selects the group of joined jewels of one type, a second tap bursts it.
 * The jewels above fall, empty columns close to the left, and nothing refills the board. The game
 * ends once no two joined jewels share a type.
 */
public class ClassicGrid implements Scene.IOnAreaTouchListener, IUpdateHandler {

	/**
	 * Moves of the running batch and how many of them Box has finished. Shared by every grid.
	 */
	public static int totalDownCount, CompletedDownCount, totalLeftCount,
			CompletedLeftCount, totalLeftSmallCount, CompletedLeftSmallCount;

	/**
	 * isGameOver is raised once per game, the screen clears it. restartFlg and resetGrid are
	 * raised by the screen and handled on the next frame.
	 */
	public static boolean isGameOver, restartFlg, resetGrid, IsMovingDown,
			IsMovingLeft;

	/**
	 * The size of a cell.
	 */
	public static float Width, Height;

	/**
	 * The burst animations; each one leaves it when it has played.
	 */
	public static Entity bonuslayer;

	public Box[][] array;
	public int gRows, gCols;
	public float left, top;

	/**
	 * The selected group, and the jewels the last search joined to a tapped one.
	 */
	public Que que = new Que();
	public ArrayList<Box> listOfDetectedJewels = new ArrayList<Box>();

	public boolean selected, selectedBurst, IsMovingLeftSmall, emptyCheck;
	public int selectedScore, score;

	/**
	 * 1 while a group of two or more is selected, so the next tap on it bursts it.
	 */
	public int click;

	protected Scene scene;
	protected Context context;
	protected TextureManager textureManager;
	protected ArrayList<Textures> textureList;
	protected Sound burstSound, wrongSound, overSound;

	private ClassicActivity activity;
	private TiledTextureRegion burstRegion;
	private Random random = new Random();

	/**
	 * Set once the end of the game is reported, until restartFlg.
	 */
	private boolean over;

	public ClassicGrid(Engine engine, Scene scene, TextureManager textureManager,
			int startX, int startY, int cols, int rows,
			ArrayList<Textures> textureList, ClassicActivity activity) {
		this(scene, textureManager, startX, startY, cols, rows, textureList,
				activity);
		this.activity = activity;
		Width = (int) (0.975 * ClassicActivity.CAMERA_WIDTH) / cols;
		Height = (int) (0.5775 * ClassicActivity.CAMERA_HEIGHT) / rows;
		burstSound = ClassicActivity.burstSound;
		wrongSound = ClassicActivity.wrongTouch;
		overSound = ClassicActivity.gameOver;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				place(newBox(random.nextInt(textureList.size()), left + j * Width,
						top + i * Height), i, j);
			}
		}
		scene.attachChild(bonuslayer);
	}

	/**
	 * Sets up an empty board of rows x cols at startX, startY, zeroes the shared statics and takes
	 * the scene's taps and frames.
	 */
	protected ClassicGrid(Scene scene, TextureManager textureManager,
			int startX, int startY, int cols, int rows,
			ArrayList<Textures> textureList, Context context) {
		this.scene = scene;
		this.textureManager = textureManager;
		this.textureList = textureList;
		this.context = context;
		left = startX;
		top = startY;
		gRows = rows;
		gCols = cols;
		array = new Box[rows][cols];
		zeroCounters();
		isGameOver = false;
		restartFlg = false;
		resetGrid = false;
		IsMovingDown = false;
		IsMovingLeft = false;
		bonuslayer = new Entity();
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(128, 64,
				TextureOptions.DEFAULT);
		burstRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				atlas, context, "burst.png", 0, 0, 2, 1);
		textureManager.loadTexture(atlas);
		scene.setOnAreaTouchListener(this);
		scene.registerUpdateHandler(this);
	}

	/**
	 * A jewel of the given type at x, y on an atlas of its own, so the screen can repaint it alone.
	 */
	protected Box newBox(int type, float x, float y) {
		Textures t = textureList.get(type);
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(t.width, t.height,
				TextureOptions.DEFAULT);
		Box b = new Box(x, y, BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(atlas, context, t.name, 0, 0));
		textureManager.loadTexture(atlas);
		b.type = type;
		b.grid = this;
		return b;
	}

	/**
	 * Puts a box in the cell at row, col, sized to the cell, on the scene and touchable.
	 */
	protected void place(Box b, int row, int col) {
		b.setSize(Width, Height);
		b.row = row;
		b.col = col;
		b.setTop(b.getY());
		b.setLeft(b.getX());
		array[row][col] = b;
		scene.registerTouchArea(b);
		scene.attachChild(b);
	}

	protected static void zeroCounters() {
		totalDownCount = 0;
		CompletedDownCount = 0;
		totalLeftCount = 0;
		CompletedLeftCount = 0;
		totalLeftSmallCount = 0;
		CompletedLeftSmallCount = 0;
	}

	protected void play(Sound s) {
		if (GameStartxml.SOUND)
			s.play();
	}

	/**
	 * A tap on a settled jewel selects its group; a tap on the selected group bursts it.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (!pSceneTouchEvent.isActionDown() || !(pTouchArea instanceof Box))
			return false;
		Box b = (Box) pTouchArea;
		if (b.check || IsMovingDown || emptyCheck)
			return true;
		if (click == 1 && que.list.contains(b))
			burst();
		else
			select(b);
		return true;
	}

	private void select(Box b) {
		unselect();
		listOfDetectedJewels.clear();
		listOfDetectedJewels.add(b);
		for (int i = 0; i < listOfDetectedJewels.size(); i++) {
			Box c = listOfDetectedJewels.get(i);
			join(b, c.row - 1, c.col);
			join(b, c.row + 1, c.col);
			join(b, c.row, c.col - 1);
			join(b, c.row, c.col + 1);
		}
		que.list.addAll(listOfDetectedJewels);
		int n = que.list.size();
		selected = true;
		// The score grows with the square of the group: 2 jewels give 40, 5 give 250.
		selectedScore = 10 * n * n;
		if (n > 1) {
			click = 1;
			for (Box c : que.list)
				c.setScale(0.85f);
		} else {
			click = 0;
			play(wrongSound);
		}
	}

	private void join(Box b, int row, int col) {
		if (row < 0 || row >= gRows || col < 0 || col >= gCols)
			return;
		Box c = array[row][col];
		if (!c.check && c.type == b.type && !listOfDetectedJewels.contains(c))
			listOfDetectedJewels.add(c);
	}

	private void unselect() {
		for (Box c : que.list)
			c.setScale(1);
		que.list.clear();
		click = 0;
	}

	/**
	 * Hides the selected group behind burst animations, scores it and lets the jewels above fall.
	 */
	private void burst() {
		for (Box b : que.list) {
			b.setScale(1);
			b.check = true;
			b.setVisible(false);
			JewelBurst fx = new JewelBurst(b.getX(), b.getY(), burstRegion.clone());
			fx.setSize(Width, Height);
			fx.animate(60, false);
			bonuslayer.attachChild(fx);
		}
		que.list.clear();
		click = 0;
		score += selectedScore;
		selected = false;
		selectedBurst = true;
		play(burstSound);
		for (int j = 0; j < gCols; j++) {
			Box[] column = new Box[gRows];
			for (int i = 0; i < gRows; i++)
				column[i] = array[i][j];
			// The jewels left keep their order at the bottom, the hidden ones go on top.
			int r = gRows - 1;
			for (int i = gRows - 1; i >= 0; i--) {
				if (!column[i].check) {
					if (column[i].row != r) {
						column[i].setTop(top + r * Height);
						column[i].moveDown();
						totalDownCount++;
					}
					column[i].row = r;
					array[r--][j] = column[i];
				}
			}
			for (int i = gRows - 1; i >= 0; i--) {
				if (column[i].check) {
					column[i].setPosition(left + j * Width, top + r * Height);
					column[i].row = r;
					array[r--][j] = column[i];
				}
			}
		}
		IsMovingDown = true;
		emptyCheck = true;
	}

	private boolean emptyColumn(int col) {
		for (int i = 0; i < gRows; i++)
			if (!array[i][col].check)
				return false;
		return true;
	}

	/**
	 * Closes the first empty column that has jewels to its right by moving those columns one cell
	 * left; with none left the batch ends.
	 */
	private void closeColumn() {
		for (int e = 0; e < gCols - 1; e++) {
			if (!emptyColumn(e))
				continue;
			int k = e + 1;
			while (k < gCols && emptyColumn(k))
				k++;
			if (k == gCols)
				break;
			for (int i = 0; i < gRows; i++) {
				Box empty = array[i][e];
				for (int j = e; j < gCols - 1; j++) {
					Box b = array[i][j + 1];
					array[i][j] = b;
					b.col = j;
					if (b.check) {
						b.setPosition(left + j * Width, b.getY());
					} else {
						b.setLeft(left + j * Width);
						b.moveLeft();
						totalLeftSmallCount++;
						totalLeftCount++;
					}
				}
				array[i][gCols - 1] = empty;
				empty.col = gCols - 1;
				empty.setPosition(left + (gCols - 1) * Width, empty.getY());
			}
			IsMovingLeft = true;
			IsMovingLeftSmall = true;
			return;
		}
		IsMovingLeft = false;
		emptyCheck = false;
		zeroCounters();
	}

	private boolean hasPair() {
		for (int i = 0; i < gRows; i++) {
			for (int j = 0; j < gCols; j++) {
				Box b = array[i][j];
				if (b.check)
					continue;
				if (i + 1 < gRows && !array[i + 1][j].check
						&& array[i + 1][j].type == b.type)
					return true;
				if (j + 1 < gCols && !array[i][j + 1].check
						&& array[i][j + 1].type == b.type)
					return true;
			}
		}
		return false;
	}

	/**
	 * Called once when no group of two is left; empty tells whether any jewel is.
	 */
	protected void endGame(boolean empty) {
		isGameOver = true;
		play(overSound);
	}

	/**
	 * Deals a new random type to every box and repaints it.
	 */
	private void deal() {
		for (int i = 0; i < gRows; i++) {
			for (int j = 0; j < gCols; j++) {
				Box b = array[i][j];
				b.type = random.nextInt(textureList.size());
				Textures t = textureList.get(b.type);
				activity.changeTexture(b, t.name, t.width, t.height, 1, 1);
			}
		}
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (resetGrid) {
			resetGrid = false;
			deal();
		}
		if (restartFlg) {
			restartFlg = false;
			unselect();
			selected = false;
			over = false;
			IsMovingDown = false;
			IsMovingLeft = false;
			IsMovingLeftSmall = false;
			emptyCheck = false;
			zeroCounters();
		}
		for (int i = bonuslayer.getChildCount() - 1; i >= 0; i--) {
			JewelBurst fx = (JewelBurst) bonuslayer.getChild(i);
			if (!fx.isAnimationRunning())
				bonuslayer.detachChild(fx);
		}
		if (IsMovingDown) {
			if (CompletedDownCount < totalDownCount)
				return;
			IsMovingDown = false;
			totalDownCount = 0;
			CompletedDownCount = 0;
			closeColumn();
		} else if (IsMovingLeftSmall) {
			if (CompletedLeftSmallCount < totalLeftSmallCount)
				return;
			IsMovingLeftSmall = false;
			totalLeftSmallCount = 0;
			CompletedLeftSmallCount = 0;
			closeColumn();
		}
		if (!emptyCheck && !over && !hasPair()) {
			over = true;
			boolean empty = true;
			for (int i = 0; i < gRows; i++)
				for (int j = 0; j < gCols; j++)
					empty &= array[i][j].check;
			endGame(empty);
		}
	}

	@Override
	public void reset() {
	}
}
