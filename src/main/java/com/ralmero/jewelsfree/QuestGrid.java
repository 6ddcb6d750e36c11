package com.ralmero.jewelsfree;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * The Quest and Blitz board: tap a jewel, then a neighbour, to swap them. A swap that lines up
 * three or more of one type bursts them, the jewels above fall and new ones drop in from the top;
 * a swap that lines up nothing swaps back. In Blitz the store's upgrades turn some new jewels into
 * special ones.
 */
public class QuestGrid {

	/** Cell size, shared with the screen's own layout. */
	public static float Width, Height;

	/** Holds selectionSprite; attached to the scene while a jewel is picked. */
	public static Entity selectionLayer;

	/** 1 while a jewel is picked, else 0. */
	public static int click;

	/** The picked jewel, then the two jewels being swapped. */
	public static Que tempQue;

	/** The jewels bursting now. */
	public static Que burstQue;

	/** Set while a swap goes back; Box counts each arrival in completedSwapCount. */
	public static boolean reSwapFlag;
	public static int completedSwapCount;

	/** Set while jewels fall, so that Box plays QuestActivity.moveDown as each one lands. */
	public static boolean MOVING_DOWN;

	/** Chance of one in this many that a new Blitz jewel is special. */
	static final int SPECIAL_CHANCE = 20;

	/** Special kinds; 2..5 are the 2x..5x jewels. */
	static final int COIN = 1, BLAST = 6, KILLER = 7, SEC10 = 10, SEC20 = 20, SEC60 = 60;

	public Box[][] array;
	public int gRows, gCols;
	public int score;

	/** Multiplier of the burst's points: its place in the move's chain, times any 2x..5x in it. */
	public int bonus = 1;

	/**
	 * Raised once when a move has finished; the screen clears it, and only then does moveDown
	 * clear and the board count as still.
	 */
	public boolean selected;

	/** Busy flags: a swap (or swap back), bursts waiting for the drop, falling jewels, a move. */
	public boolean swapCheck, emptyCheck, IsMovingDown, moveDown;

	/** Jewels bursting now, until the drop starts. */
	public int totalCount;

	public AnimatedSprite selectionSprite;
	public Entity burstLayer;

	Scene scene;
	Context context;
	ArrayList<Textures> textureList;
	int startX, startY;
	Random random = new Random();

	/** 1 for the swap's burst, one more for each chain that follows in the same move. */
	int chain;
	GenericPool<JewelBurst> burstPool;
	TiledTextureRegion killerRegion;

	/** Set in Blitz only: the screen whose changeTexture shows special jewels. */
	BlitzActivity blitz;

	/** The kinds a new Blitz jewel may turn into: the gold coin and the upgrades bought. */
	ArrayList<Integer> specials = new ArrayList<Integer>();

	int cameraWidth, cameraHeight;
	Sound swapSound, burstSound, wrongTouch;

	/** Played by the grid when a drop has landed; null when Box plays the drop sound itself. */
	Sound landSound;

	/**
	 * Fills rows x cols with random jewels and no line of three, each box on its own atlas, and
	 * attaches them to the scene as touch areas.
	 */
	public QuestGrid(Engine engine, Scene scene, TextureManager textureManager, int startX,
			int startY, int rows, int cols, ArrayList<Textures> textureList, Context context) {
		this.scene = scene;
		this.context = context;
		this.textureList = textureList;
		this.startX = startX;
		this.startY = startY;
		gRows = rows;
		gCols = cols;
		loadScreen();
		Width = (int) (0.975 * cameraWidth) / 8;
		Height = (int) (0.5775 * cameraHeight) / 8;
		selectionLayer = new Entity();
		tempQue = new Que();
		burstQue = new Que();
		click = 0;
		reSwapFlag = false;
		completedSwapCount = 0;
		MOVING_DOWN = false;
		ClassicGrid.totalDownCount = 0;
		ClassicGrid.CompletedDownCount = 0;

		array = new Box[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				int type;
				do {
					type = random.nextInt(5);
				} while ((j >= 2 && array[i][j - 1].type == type && array[i][j - 2].type == type)
						|| (i >= 2 && array[i - 1][j].type == type && array[i - 2][j].type == type));
				Textures t = textureList.get(type);
				BitmapTextureAtlas atlas = new BitmapTextureAtlas(t.width, t.height,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				textureManager.loadTexture(atlas);
				Box b = new Box(x(j), y(i), BitmapTextureAtlasTextureRegionFactory.createFromAsset(
						atlas, context, t.name, 0, 0));
				b.type = type;
				b.row = i;
				b.col = j;
				b.setWidth(Width);
				b.setHeight(Height);
				b.setLeft(x(j));
				b.setTop(y(i));
				array[i][j] = b;
				scene.attachChild(b);
				scene.registerTouchArea(b);
			}
		}

		selectionSprite = new AnimatedSprite(0, 0, Width, Height,
				tiled(textureManager, "selection.png", 128, 64, 2, 1));
		selectionLayer.attachChild(selectionSprite);
		burstLayer = new Entity();
		scene.attachChild(burstLayer);
		final TiledTextureRegion burstRegion = tiled(textureManager, "burst.png", 128, 64, 2, 1);
		burstPool = new GenericPool<JewelBurst>() {
			@Override
			protected JewelBurst onAllocatePoolItem() {
				JewelBurst j = new JewelBurst(0, 0, burstRegion.clone());
				j.setSize(Width, Height);
				return j;
			}
		};

		if (GameMode.BLITZ_ACTIVITY && context instanceof BlitzActivity) {
			blitz = (BlitzActivity) context;
			killerRegion = tiled(textureManager, "killer.png", 64, 64, 1, 1);
			specials.add(COIN);
			if (BlitzActivity.jewels2x) specials.add(2);
			if (BlitzActivity.jewels3x) specials.add(3);
			if (BlitzActivity.jewels4x) specials.add(4);
			if (BlitzActivity.jewels5x) specials.add(5);
			if (BlitzActivity.blasting) specials.add(BLAST);
			if (BlitzActivity.killer) specials.add(KILLER);
			if (BlitzActivity.tenSeconds) specials.add(SEC10);
			if (BlitzActivity.twentySeconds) specials.add(SEC20);
			if (BlitzActivity.sixtySeconds) specials.add(SEC60);
		}

		scene.setOnAreaTouchListener(new Scene.IOnAreaTouchListener() {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown() && pTouchArea instanceof Box)
					tap((Box) pTouchArea);
				return true;
			}
		});
		scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				update();
			}

			@Override
			public void reset() {
			}
		});
	}

	/**
	 * Takes the screen size and the sounds from QuestActivity's statics (BlitzActivity loads them
	 * there too). Box plays QuestActivity.moveDown itself as each jewel lands.
	 */
	void loadScreen() {
		cameraWidth = QuestActivity.CAMERA_WIDTH;
		cameraHeight = QuestActivity.CAMERA_HEIGHT;
		swapSound = QuestActivity.swapSound;
		burstSound = QuestActivity.burstSound;
		wrongTouch = QuestActivity.wrongTouch;
		landSound = null;
	}

	float x(int col) {
		return startX + col * Width;
	}

	float y(int row) {
		return startY + row * Height;
	}

	TiledTextureRegion tiled(TextureManager textureManager, String asset, int w, int h,
			int cols, int rows) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(w, h,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textureManager.loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, context, asset,
				0, 0, cols, rows);
	}

	void play(Sound s) {
		if (GameStartxml.SOUND)
			s.play();
	}

	/**
	 * A tap picks a jewel; a tap on a neighbour of the picked one swaps the two; any other tap
	 * moves the pick. Taps wait while the board moves.
	 */
	void tap(Box b) {
		if (swapCheck || emptyCheck || IsMovingDown)
			return;
		if (click == 1) {
			Box a = tempQue.list.get(0);
			if (Math.abs(a.row - b.row) + Math.abs(a.col - b.col) == 1) {
				swap(a, b);
				return;
			}
		}
		tempQue.list.clear();
		tempQue.list.add(b);
		click = 1;
		selectionSprite.setPosition(b.getX(), b.getY());
		if (!selectionLayer.hasParent()) {
			scene.attachChild(selectionLayer);
			selectionSprite.animate(150);
		}
	}

	void swap(Box a, Box b) {
		click = 0;
		selectionSprite.stopAnimation();
		scene.detachChild(selectionLayer);
		tempQue.list.add(b);
		swapCheck = true;
		moveTo(a, b.row, b.col);
		moveTo(b, a.row, a.col);
		play(swapSound);
	}

	/** Starts the box toward the given cell, along its row or its column. */
	void moveTo(Box b, int row, int col) {
		b.tx = x(col);
		b.ty = y(row);
		if (b.getX() != b.tx)
			b.swapX = true;
		else
			b.swapY = true;
	}

	/** Exchanges two boxes in the array. */
	void exchange(Box a, Box b) {
		int row = a.row, col = a.col;
		array[b.row][b.col] = a;
		a.row = b.row;
		a.col = b.col;
		array[row][col] = b;
		b.row = row;
		b.col = col;
	}

	/** Runs every frame, before the boxes move: finishes swaps, bursts and drops. */
	void update() {
		for (int i = burstLayer.getChildCount() - 1; i >= 0; i--) {
			JewelBurst j = (JewelBurst) burstLayer.getChild(i);
			if (!j.isAnimationRunning()) {
				burstLayer.detachChild(j);
				burstPool.recyclePoolItem(j);
			}
		}
		if (swapCheck) {
			Box a = tempQue.list.get(0), b = tempQue.list.get(1);
			if (reSwapFlag) {
				if (completedSwapCount >= 2) {
					reSwapFlag = false;
					completedSwapCount = 0;
					swapCheck = false;
					tempQue.list.clear();
				}
			} else if (!(a.swapX || a.swapY || b.swapX || b.swapY)) {
				exchange(a, b);
				if (findLines()) {
					swapCheck = false;
					tempQue.list.clear();
					chain = 1;
					moveDown = true;
					burst();
				} else {
					exchange(a, b);
					reSwapFlag = true;
					completedSwapCount = 0;
					moveTo(a, a.row, a.col);
					moveTo(b, b.row, b.col);
					play(wrongTouch);
				}
			}
		} else if (emptyCheck) {
			if (burstLayer.getChildCount() == 0) {
				emptyCheck = false;
				drop();
			}
		} else if (IsMovingDown) {
			for (int i = 0; i < gRows; i++)
				for (int j = 0; j < gCols; j++)
					if (!array[i][j].isVisible() && array[i][j].getY() >= startY - Height / 2)
						array[i][j].setVisible(true);
			if (ClassicGrid.CompletedDownCount >= ClassicGrid.totalDownCount) {
				ClassicGrid.CompletedDownCount = 0;
				ClassicGrid.totalDownCount = 0;
				IsMovingDown = false;
				MOVING_DOWN = false;
				if (landSound != null)
					play(landSound);
				if (findLines()) {
					chain++;
					burst();
				} else {
					selected = true;
				}
			}
		} else if (moveDown && !selected) {
			moveDown = false;
		}
	}

	/** Puts every jewel that stands in a line of three or more of one type into burstQue. */
	boolean findLines() {
		burstQue.list.clear();
		for (int i = 0; i < gRows; i++) {
			for (int j = 0; j < gCols; j++) {
				int t = array[i][j].type;
				if (j + 2 < gCols && array[i][j + 1].type == t && array[i][j + 2].type == t)
					for (int k = j; k < gCols && array[i][k].type == t; k++)
						add(array[i][k]);
				if (i + 2 < gRows && array[i + 1][j].type == t && array[i + 2][j].type == t)
					for (int k = i; k < gRows && array[k][j].type == t; k++)
						add(array[k][j]);
			}
		}
		return !burstQue.list.isEmpty();
	}

	void add(Box b) {
		if (!burstQue.list.contains(b))
			burstQue.list.add(b);
	}

	/**
	 * Bursts the jewels in burstQue and scores them. Special jewels among them act first: a
	 * killer adds every jewel of its type, blasting the jewels around it, 2x..5x multiply the
	 * points, a gold coin adds a coin and 10, 20 or 60 seconds add time to the Blitz round.
	 */
	void burst() {
		bonus = chain;
		for (int n = 0; n < burstQue.list.size(); n++) {
			Box b = burstQue.list.get(n);
			if (b.getKillerType() >= 0) {
				play(BlitzActivity.Cloudburst);
				for (int i = 0; i < gRows; i++)
					for (int j = 0; j < gCols; j++)
						if (array[i][j].type == b.type)
							add(array[i][j]);
			}
			if (b.getBlastingType() >= 0) {
				play(BlitzActivity.blastSound);
				for (int i = Math.max(0, b.row - 1); i <= Math.min(gRows - 1, b.row + 1); i++)
					for (int j = Math.max(0, b.col - 1); j <= Math.min(gCols - 1, b.col + 1); j++)
						add(array[i][j]);
			}
			if (b.getBonusXType() > 0) {
				play(BlitzActivity.bonusXSpecialSound);
				bonus *= b.getBonusXType();
			}
			if (b.getGoldCoinType() >= 0) {
				SharedPreferences prefs = context.getSharedPreferences("jewels", Context.MODE_PRIVATE);
				prefs.edit().putInt("totalgoldcoins", prefs.getInt("totalgoldcoins", 0) + 1).commit();
			}
			int seconds = Math.max(b.getTenSecType(), Math.max(b.getTwentySecType(), b.getSixtySecType()));
			if (seconds > 0) {
				BlitzActivity.checkSecond += seconds;
				BlitzActivity.timeBonusShow = true;
			}
		}
		score += burstQue.list.size() * 10 * bonus;
		totalCount = burstQue.list.size();
		for (Box b : burstQue.list) {
			b.setVisible(false);
			JewelBurst j = burstPool.obtainPoolItem();
			j.setPosition(b.getX(), b.getY());
			j.animate(60, 0);
			burstLayer.attachChild(j);
		}
		play(burstSound);
		emptyCheck = true;
	}

	/**
	 * Drops the jewels above the burst ones, and brings the burst boxes back as new random
	 * jewels falling in from above the board.
	 */
	void drop() {
		int moving = 0;
		for (int j = 0; j < gCols; j++) {
			int dest = gRows - 1;
			for (int i = gRows - 1; i >= 0; i--) {
				Box b = array[i][j];
				if (!burstQue.list.contains(b)) {
					if (dest != i) {
						fall(b, dest);
						moving++;
					}
					dest--;
				}
			}
			int row = 0;
			for (Box b : burstQue.list) {
				if (b.col == j) {
					b.setPosition(x(j), y(row - dest - 1));
					renew(b);
					fall(b, row++);
					moving++;
				}
			}
		}
		burstQue.list.clear();
		totalCount = 0;
		ClassicGrid.CompletedDownCount = 0;
		ClassicGrid.totalDownCount = moving;
		MOVING_DOWN = landSound == null;
		IsMovingDown = true;
	}

	void fall(Box b, int row) {
		array[row][b.col] = b;
		b.row = row;
		b.setTop(y(row));
		b.moveDown();
	}

	/** Makes a burst box a new random jewel: a special one now and then in Blitz. */
	void renew(Box b) {
		b.setBonusXType(-1);
		b.setBlastingType(-1);
		b.setGoldCoinType(-1);
		b.setTenSecType(-1);
		b.setTwentySecType(-1);
		b.setSixtySecType(-1);
		b.setKillerType(-1);
		if (b.killerAnimatedSprite1 != null) {
			b.killerAnimatedSprite1.detachSelf();
			b.killerAnimatedSprite1 = null;
		}
		b.type = random.nextInt(5);
		BitmapTextureAtlas atlas = (BitmapTextureAtlas) b.getTextureRegion().getTexture();
		atlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context,
				textureList.get(b.type).name, 0, 0);
		if (blitz != null && random.nextInt(SPECIAL_CHANCE) == 0)
			special(b, specials.get(random.nextInt(specials.size())));
	}

	/** Marks the box as a special jewel of the given kind and shows its image. */
	void special(Box b, int kind) {
		if (kind == KILLER) {
			b.setKillerType(b.type);
			b.killerAnimatedSprite1 = new JewelBurst(b.getX(), b.getY(), killerRegion.clone());
			b.killerAnimatedSprite1.setSize(Width, Height);
			scene.attachChild(b.killerAnimatedSprite1);
			return;
		}
		String image;
		if (kind == COIN) {
			b.setGoldCoinType(1);
			image = "coin.png";
		} else if (kind == BLAST) {
			b.setBlastingType(1);
			image = "blast.png";
		} else if (kind == SEC10) {
			b.setTenSecType(10);
			image = "sec10.png";
		} else if (kind == SEC20) {
			b.setTwentySecType(20);
			image = "sec20.png";
		} else if (kind == SEC60) {
			b.setSixtySecType(60);
			image = "sec60.png";
		} else {
			b.setBonusXType(kind);
			image = "x" + kind + ".png";
		}
		blitz.changeTexture(b, image, 128, 128, 1, 1);
	}
}
