/*
 * Runs the timed challenge mode of a jewel grid game inside an AndEngine layout activity.
 * onLoadEngine builds every dialog and a portrait camera sized to the screen, onLoadResources
 * loads fonts, sounds and jewel textures and reads the level from the intent, and onLoadScene
 * builds the HUD and registers a per-frame update handler. That handler runs the clock and time
 * bar, tracks score and gold coins, and detects a cleared or failed level, posting message codes
 * to a main-thread Handler that shows dialogs and reports challenge results. Dialogs and the
 * update handler coordinate through shared flags such as flgPause and DIALOUGE_CHK, and progress
 * is kept in the "jewels" SharedPreferences file.
 */
package com.ralmero.jewelsfree;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.papaya.social.PPYSocialChallengeRecord;
import com.papaya.social.PPYSocialChallengeService;
import com.papaya.social.PPYSocialQuery;
import com.placeplay.ads.PAAdListener;
import com.placeplay.ads.PALayout;

import java.util.ArrayList;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives banner callbacks through AdListener and PAAdListener; of these, onReceiveAd
 * records state and pA_RequestAdFail switches to the banner in the layout, while the other
 * callbacks are empty.
 */
public class ChallengeActivity extends LayoutGameActivity implements
		AdListener, PAAdListener {
	/**
	 * Screen size in pixels, set in onLoadEngine from the display metrics; getX and getY scale
	 * design coordinates against these, so they must be set before any sprite is placed.
	 */
	public static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;

	/**
	 * Left and right pixel limits of the time bar's travel, 67.85% and 94.1% of the screen width,
	 * set in onLoadResources.
	 */
	private int timeAreaX;
	private int timeAreaX2;

	/**
	 * CHALLENGE_HELP, RATE_IT and HINT_DIALOGUE are loaded from preferences in onLoadEngine with a
	 * default of true.
	 */
	public static boolean CHALLENGE_HELP;
	/**
	 * While true, touches on the pause button are ignored; it is set when a dialog or the
	 * start-of-level lock is active and cleared when play resumes or the clock reaches second 1.
	 */
	public static boolean DIALOUGE_CHK = false;
	public static boolean HELP_DIALOGUE = true;
	public static boolean RATE_IT = false;
	public static boolean HINT_DIALOGUE = true;
	/**
	 * Counts failures since the last clear; the hint dialog needs at least 1, and a level clear
	 * sets it back to 0.
	 */
	public static int HINT_COUNT = 0;
	/**
	 * Static, so it survives across activity instances; it is advanced before use and wraps from 3
	 * to 0, so on a fresh process the first hint shown is hintArray[1].
	 */
	private static int index = 0;
	public static Sound backgroundSound, singleTouch, gameOver, levelClear,
			burstSound, buttonSound, wrongTouch;

	/**
	 * Best saved score for the current level, stored under the level number as the key and read
	 * with a default of 0.
	 */
	private int challengeScore = 0;

	AdView _ad;
	/**
	 * True until the first frame after a grid is loaded plays the grid sound and starts the box
	 * rotation; next level and restart set it back to true.
	 */
	private boolean done = true;
	public int[] countArray, typeArray;
	public Sound gridGenerated;
	/**
	 * While true, the update handler stops advancing the clock and only records endpause.
	 */
	private boolean flgPause = false;
	private boolean hintDialouge1 = true;
	/**
	 * Set by onReceiveAd; while still false, pressing pause hides the removeAd image in the pause
	 * dialog.
	 */
	private boolean ADRECEIVED = false;
	boolean showRateIt = true;

	/**
	 * Scratch array that generateCompaignGrid uses to put boxes back into their original cells.
	 */
	private Box bArray[][];

	/**
	 * Read with LoadPreferences, so a fresh install starts with level 1 unlocked.
	 */
	private int unlockedLevels; // Number of unlocked levels

	/**
	 * Stays -1 until read from the intent extras; no branch of timeAndBackground or adAlignment
	 * matches -1.
	 */
	private int level = -1;
	/**
	 * rows and cols come from the "Rows1" and "Cols1" extras; temp mirrors grid.score each frame
	 * so the result dialogs can show it.
	 */
	private int rows, cols, startX, startY, temp;
	/**
	 * Clock state in wall-clock milliseconds: start is 0 until play begins, pauseTime sums the
	 * time spent paused, startpause is refreshed on every running frame so it marks when a pause
	 * began, and endpause is the latest paused frame.
	 */
	public long start = 0, endpause, startpause, pauseTime = 0, miliseconds = 0;
	String s = "", score = "";
	public int seconds, minutes;

	/**
	 * Seconds left on the countdown; it starts at gameTime and drops by one each time the shown
	 * second changes.
	 */
	private int checkSecond;
	/**
	 * Second value seen on the previous running frame, used to detect that a new second has begun.
	 */
	private int tempSecond = 0;
	/**
	 * Guards the next-level button so repeated taps advance only one level; it is set back to 0
	 * when a clear or fail is detected.
	 */
	private int clickcount = 0;

	Scene scene;
	Entity backendLayer;
	Sprite bar, pauseBlackbg;
	AnimatedSprite pause;
	ChangeableText scoreTxt, tempScoreTxt, Compaignlevel, scoreAchived,
			timeOfScore, levelName;
	public Font mFont2;
	private BitmapTextureAtlas mFontTexture;
	IUpdateHandler updateHandler;

	/**
	 * Jewel images handed to ChallengeGrid, in the order noted beside each entry.
	 */
	private ArrayList<Textures> textureList;

	/**
	 * The dialogs are built once in onLoadEngine and reused; their constructors fill the view
	 * fields below, so the handler cases that set text on those views rely on the dialogs having
	 * been built.
	 */
	private pauseDialog d;
	public keyBackDialog kb;
	private Dialog levelClearDialouge1;
	private Dialog levelFailDialouge1;
	private HintDialog hd;
	private helpDialog helpDialogue1;
	private rateItDialog rateMe;
	private LoadingDialog loadingdialouge;
	ChallengeGrid grid;
	private displayChallengeResultDialog challengeResultDialog;

	// views of the dialogs
	ImageView pauseResume, pauseMainMenu, removeAd, yes, no, okbtn, hintOkBtn, rateIt, noThanks;
	CheckBox check, hintCheck;
	TextView hintText, coinsTxt;
	Button papayaChallengeBtn;
	/**
	 * Set by either rate-it button; helpDialog's OK uses it to decide whether the clock may start.
	 */
	public boolean rateItclosed;
	private ImageView challengeResultResume, mainMenuBtn, nextLevel,
			failMenuBtn, restartMenuBtn;
	private TextView resultmessage, scoreTextView, timeTextView, text,
			failScore, failTime, reason;

	/**
	 * Four hints, picked by the static index, which stays within 0..3.
	 */
	private String[] hintArray = { "Collect Jewels column wise.",
			"Collect jewels that are lowest in count first.",
			"Start from Bottom left", "Keep your eye on single jewel" };

	private PALayout pALayout = null;
	private Handler retryHandler = null;
	/**
	 * False until the first frame after a grid loads, which then dismisses the loading dialog
	 * through message 0; next level and restart set it back to false.
	 */
	boolean isLoaded = false;
	/**
	 * When false, the next frame unregisters updateHandler, detaches the scene and finishes the
	 * activity.
	 */
	boolean isGameAlive = true;
	private LinearLayout adLayout;

	/**
	 * row and col are the placement cursor of generateNextLevelGrid; gameTime is the level's total
	 * seconds, set by timeAndBackground.
	 */
	private int col, row, gameTime;

	/**
	 * moveTo is the time bar's current x, ratio the pixels it moves per second, and top the y
	 * where the first grid row starts.
	 */
	private float top, moveTo, ratio;
	float cx = 0.0f, ry = 0.0f;

	/**
	 * Taken from GameStartxml.challengeRecord in onLoadResources, which then clears the static
	 * field so a later activity does not pick up the same record.
	 */
	PPYSocialChallengeRecord challengeRecord;

	/**
	 * Clears every source from the atlas behind the box's region, then loads the new asset tiled
	 * column by rows at 0,0 into that same atlas, so any region sharing the atlas shows the new
	 * image.
	 */
	public void changeTexture(Box s, String newTextureAssetName, int width,
			int height, int column, int rows) {
		((BitmapTextureAtlas) s.getTextureRegion().getTexture())
				.clearTextureAtlasSources();
		BitmapTextureAtlas atlas = ((BitmapTextureAtlas) s.getTextureRegion()
				.getTexture());

		BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas,
				this, newTextureAssetName, 0, 0, column, rows);
	}

	/**
	 * Same as changeTexture for a plain sprite: the atlas is emptied and the new asset is put at
	 * 0,0 as a single region.
	 */
	public void changeTexture1(Sprite s, String newTextureAssetName, int width,
			int height) {
		((BitmapTextureAtlas) s.getTextureRegion().getTexture())
				.clearTextureAtlasSources();
		BitmapTextureAtlas atlas = ((BitmapTextureAtlas) s.getTextureRegion()
				.getTexture());

		BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this,
				newTextureAssetName, 0, 0);
	}

	/**
	 * Writes one int to the "jewels" file; commit writes synchronously, so a load that follows
	 * sees the value.
	 */
	private void SavePreferences(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	private void SavePreferences1(String key, boolean value) {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Default 1: on a fresh install "unlocked", "totalscore", "lastTotalScore" and
	 * "totalgoldcoins" all read as 1.
	 */
	private int LoadPreferences(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE);
		return sharedPreferences.getInt(key, 1);
	}

	/**
	 * Default 0, used for per-level best scores.
	 */
	private int LoadPreferences1(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE);
		return sharedPreferences.getInt(key, 0);
	}

	/**
	 * Default true, so the help, rate-it and hint prompts are enabled until a dialog saves false.
	 */
	private boolean LoadPreferences2(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, true);
	}

	/**
	 * Distance per time step. For a 480-pixel-wide screen timeAreaX is 325 and timeAreaX2 is 451,
	 * so with gameTime 45 the bar moves 126 / 45 = 2.8 pixels per second.
	 */
	public float move_To(float start, float end, int time) {
		float difference = end - start;
		return difference / time;
	}

	@Override
	public Engine onLoadEngine() {
		// Reads the flags first because the help dialog decision below depends on CHALLENGE_HELP.
		CHALLENGE_HELP = this.LoadPreferences2("challengehelp1");
		RATE_IT = this.LoadPreferences2("rateit");
		HINT_DIALOGUE = this.LoadPreferences2("hint");

		kb = new keyBackDialog(this);
		d = new pauseDialog(this);
		d.setCancelable(false);
		loadingdialouge = new LoadingDialog(this);
		loadingdialouge.setCancelable(false);
		levelClearDialouge1 = new levelClearDialog(this);
		levelClearDialouge1.setCancelable(false);
		levelFailDialouge1 = new levelFailDialog(this);
		levelFailDialouge1.setCancelable(false);
		challengeResultDialog = new displayChallengeResultDialog(this);
		challengeResultDialog.setCancelable(true);
		helpDialogue1 = new helpDialog(this);
		helpDialogue1.setCancelable(false);
		rateMe = new rateItDialog(this);
		rateMe.setCancelable(false);
		hd = new HintDialog(this);
		hd.setCancelable(false);

		// The help dialog pauses the clock, and helpNotLoaded = false stops the pause and rate-it
		// dialogs from restarting it until help's OK sets it back to true.
		if (CHALLENGE_HELP) {
			flgPause = true;
			helpNotLoaded = false;
			try {
				helpDialogue1.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The camera covers the full display in pixels, so every design coordinate goes through
		// getX and getY.
		final DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		CAMERA_HEIGHT = displaymetrics.heightPixels;
		CAMERA_WIDTH = displaymetrics.widthPixels;

		final ZoomCamera camera = new ZoomCamera(0, 0, CAMERA_WIDTH,
				CAMERA_HEIGHT);
		final EngineOptions EO = new EngineOptions(true,
				ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), camera).setNeedsSound(true);
		// Touch events run on the update thread, so touch handlers and the per-frame update
		// handler never run at the same time; UI work is therefore posted to the main-thread
		// handler.
		EO.getTouchOptions().setRunOnUpdateThread(true);

		return new Engine(EO);
	}

	@Override
	public void onLoadResources() {

		// The asset base paths must be set before the factories below load anything.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("fonts/");

		scene = new Scene();

		backendLayer = new Entity();
		scene.attachChild(backendLayer);
		hintDialouge1 = true;
		DIALOUGE_CHK = false;
		showRateIt = true;

		// papaya
		challengeRecord = GameStartxml.challengeRecord;
		// Clearing the shared field makes this activity the record's only user.
		if (challengeRecord != null) {
			GameStartxml.challengeRecord = null;
		}

		// A failure here is printed and skipped, leaving mFont2 null for the HUD texts built in
		// onLoadScene.
		try {
			mFontTexture = new BitmapTextureAtlas(256, 256,
					TextureOptions.DEFAULT);
			mFont2 = FontFactory.createFromAsset(mFontTexture, this,
					"FRHND471_0.TTF", this.getX(24), true, Color.BLACK);
			mEngine.getTextureManager().loadTexture(mFontTexture);
			mEngine.getFontManager().loadFont(mFont2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failure here is swallowed, so any sound not yet created stays null.
		try {
			singleTouch = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "buttonsound.ogg");
			wrongTouch = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "wrongtouch.ogg");
			gameOver = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "levelfaild.ogg");
			burstSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "burst.ogg");
			levelClear = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "levelcomplete.ogg");
			buttonSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "buttonsound.ogg");
			gridGenerated = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "grid.ogg");
		} catch (Exception e) {
		}

		// Without extras, level, rows and cols keep their defaults of -1, 0 and 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			level = extras.getInt("level");
			rows = extras.getInt("Rows1");
			cols = extras.getInt("Cols1");
		}

		adAlignment();
		// Example on a 720-pixel-wide screen: 0.6785 * 720 = 488.52 gives 488, and 0.941 * 720 =
		// 677.52 gives 677.
		timeAreaX = (int) (0.6785 * CAMERA_WIDTH);
		timeAreaX2 = (int) (0.941 * CAMERA_WIDTH);

		// The best score for a level is stored under the level number itself, for example key "7".
		challengeScore = LoadPreferences1("" + level);
		unlockedLevels = LoadPreferences("unlocked");
		textureList = new ArrayList<Textures>();

		textureList.add(new Textures("01.png", 128, 128));// 0
		textureList.add(new Textures("02.png", 128, 128));// 1
		textureList.add(new Textures("03.png", 128, 128));// 2
		textureList.add(new Textures("04.png", 128, 128));// 3
		textureList.add(new Textures("05.png", 128, 128));// 4
		textureList.add(new Textures("06.png", 128, 128));// 5
		textureList.add(new Textures("07.png", 128, 128));// 6

		// one gold coin for every 100 points scored since the last count
		int total = LoadPreferences("totalscore");
		// Example: totalscore 1250, lastTotalScore 1000 and 3 coins gives 250 / 100 = 2 new coins,
		// so 5 are saved and lastTotalScore becomes 1250; the remaining 50 points are not carried
		// over.
		int lastTotalScore = LoadPreferences("lastTotalScore");
		SavePreferences("totalgoldcoins",
				(total - lastTotalScore) / 100 + LoadPreferences("totalgoldcoins"));
		SavePreferences("lastTotalScore", total);
	}

	@Override
	public Scene onLoadScene() {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE);
		// The counter defaults to 1 and goes up by one per start, so the flag is true on the 1st,
		// 6th, 11th and later starts; a fresh install reads 1, sets the flag, then stores 2.
		if (sharedPreferences.getInt("GamePlayedTotal", 1) % 5 == 1) {
			ClassicActivity.CLASSIC_MODE_PLAYED = true;
		} else {
			ClassicActivity.CLASSIC_MODE_PLAYED = false;
		}
		// every start counts one game
		sharedPreferences.edit().putInt("GamePlayedTotal",
				sharedPreferences.getInt("GamePlayedTotal", 1) + 1).commit();

		this.mEngine.registerUpdateHandler(new FPSLogger());

		// HUD positions are designed for a 480x800 screen and scaled by getX and getY.
		scoreTxt = new ChangeableText(this.getX(15), this.getY(130), mFont2,
				"0   ");
		tempScoreTxt = new ChangeableText(this.getX(270), this.getY(130), mFont2,
				"0   ");
		Compaignlevel = new ChangeableText(this.getX(77), this.getY(200), mFont2,
				"Level:  ");
		scoreAchived = new ChangeableText(this.getX(80), this.getY(230), mFont2,
				"Score:");
		timeOfScore = new ChangeableText(this.getX(80), this.getY(260), mFont2,
				"Time:");

		levelName = new ChangeableText(this.getX(195), this.getY(130), mFont2,
				"  ");
		levelName.setText(level + "");

		// Must run before move_To below, because it sets gameTime and checkSecond for the level.
		timeAndBackground();

		moveTo = timeAreaX;
		ratio = move_To(timeAreaX, timeAreaX2, gameTime);

		bar = new Sprite(timeAreaX, this.getY(135),
				addSpriteTexture("tn.png", 32, 32));
		bar.setWidth(this.getX(bar.getWidth()));
		bar.setHeight(this.getY(bar.getHeight()));

		pauseBlackbg = new Sprite(this.getX(0), this.getY(0),
				addSpriteTexture("tp.png", 512, 1024));
		pauseBlackbg.setHeight(this.getY(CAMERA_HEIGHT));
		pauseBlackbg.setWidth(this.getX(CAMERA_WIDTH));

		// Built after adAlignment has set startX and startY in onLoadResources; the grid receives
		// this activity and the texture list.
		grid = new ChallengeGrid(this.mEngine, scene, getTextureManager(),
				startX, startY, cols, rows, textureList, this, level);

		// Tile 1 shows while pressed and tile 0 once released; a release while no dialog lock is
		// active pauses the clock and posts message 1, because the dialog must be shown on the
		// main thread.
		pause = new AnimatedSprite(this.getX(410), this.getY(65),
				addAnimatedSpriteTexture("pause.png", 128, 64, 2, 1)) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!DIALOUGE_CHK) {
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						pause.setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						pause.setCurrentTileIndex(0);
						if (GameStartxml.SOUND) {
							buttonSound.play();
						}
						if (!ADRECEIVED)
							removeAd.setVisibility(View.INVISIBLE);
						flgPause = true;

						handler.sendEmptyMessage(1);
						break;
					case TouchEvent.ACTION_MOVE:
						pause.setCurrentTileIndex(1);

						break;
					}
				}
				return true;

			}
		};
		pause.setCurrentTileIndex(0);
		pause.setWidth(this.getX(60));
		pause.setHeight(this.getY(60));
		scene.registerTouchArea(pause);
		scene.attachChild(pause);
		scene.attachChild(bar);
		scene.attachChild(tempScoreTxt);
		scene.attachChild(scoreTxt);

		scene.attachChild(levelName);
		// Runs every frame in this order: first-frame setup, teardown, clock, hint and rate
		// prompts, time-over, score texts, then clear or game-over detection.
		this.scene.registerUpdateHandler(new IUpdateHandler() {
			private boolean flgTimeOver;

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Snapshot for the result dialogs, which read temp instead of grid.score.
				temp = grid.score;

				// On the first frame after a load: message 0 dismisses the loading dialog, the
				// grid sound plays, every box gets rotate = true at angle 0, and DIALOUGE_CHK
				// locks the pause button until the clock reaches second 1.
				if (!isLoaded) {
					handler.sendEmptyMessage(0);
					isLoaded = true;

					if (done) {
						DIALOUGE_CHK = true;
						done = false;

						if (GameStartxml.SOUND) {
							gridGenerated.play();
						}

						for (int i = 0; i < rows; i++) {

							for (int j = 0; j < cols; j++) {
								grid.array[i][j].rotate = true;
								grid.array[i][j].angle = 0;

							}
						}

					}
				}
				// Teardown errors are swallowed so finish() still runs.
				if (!isGameAlive) {

					try {
						scene.unregisterUpdateHandler(updateHandler);
						scene.detachChildren();
						scene.detachSelf();
					} catch (Exception e) {

					}
					ChallengeActivity.this.finish();
				}

				// Example: start 10,000, now 75,500 and pauseTime 2,000 give 63,500 ms, which is
				// 63 s, shown as minutes 1 and seconds 3.
				if (!flgPause) {
					if (start == 0) {
						start = System.currentTimeMillis();
					}

					miliseconds = (System.currentTimeMillis() - start)
							- pauseTime;
					seconds = (int) (miliseconds / 1000f);
					minutes = seconds / 60;
					seconds = seconds % 60;
					// Refreshed on every running frame, so when a pause starts it already holds
					// the time at which the clock stopped.
					startpause = System.currentTimeMillis();

					// Lifts the start-of-level lock on the pause button.
					if (seconds == 1) {
						DIALOUGE_CHK = false;
					}
					try {
						bar.setPosition(moveTo, getY(135));
					} catch (Exception e) {
					}
					// the time bar moves one step for every elapsed second
					if (checkSecond > 0 && tempSecond != seconds) {
						// The check compares against the previous frame's second, so the wrap from
						// 59 to 0 still counts. With gameTime 45, after 45 changes checkSecond
						// reaches 0, and the next running frame sets flgTimeOver unless the level
						// is already cleared.
						--checkSecond;
						moveTo += ratio;
					} else if (checkSecond <= 0 && !grid.levelClear) {
						flgPause = true;
						flgTimeOver = true;
					}
					// Stored after the comparison so the next frame can see a change.
					tempSecond = seconds;
				} else {

					endpause = System.currentTimeMillis();
				}
				// Shown at second 5 only after at least one failure, while hints are enabled and
				// on the highest unlocked level or above; hintDialouge1 is set true only in
				// onLoadResources, so at most one hint appears per activity.
				if (hintDialouge1 && seconds == 5 && HINT_COUNT >= 1
						&& HINT_DIALOGUE && level >= unlockedLevels) {
					index = index + 1;
					if (index > 3)
						index = 0;
					hintDialouge1 = false;
					handler.sendEmptyMessage(8);
				}
				// Offered on levels 3, 10, 15, 20, 25 and 30 while the saved rate-it flag and
				// Initializer.CALL_RATE are true; both showRateIt and CALL_RATE are cleared, so it
				// appears at most once per activity.
				if (showRateIt && RATE_IT && Initializer.CALL_RATE
						&& (level == 3 || level == 10 || level == 15
								|| level == 20 || level == 25 || level == 30)) {
					flgPause = true;
					DIALOUGE_CHK = true;
					showRateIt = false;
					Initializer.CALL_RATE = false;
					handler.sendEmptyMessage(7);
				}
				// Time-over is handled as a failure: the hint counter rises and message 5 shows
				// the fail dialog.
				if (flgTimeOver) {
					HINT_COUNT++;
					flgPause = true;
					flgTimeOver = false;
					handler.sendEmptyMessage(5);
				}
				// The pending score is shown only while more than one jewel is queued; otherwise
				// the preview is blanked.
				if (grid.selected) {
					if (grid.que.list.size() > 1) {
						s = "" + grid.selectedScore;
						tempScoreTxt.setText(s);
					}
				} else {
					grid.selected = false;
					s = "";
					tempScoreTxt.setText(s);
				}

				// After a burst the preview is cleared and the score text is updated from
				// grid.score.
				if (grid.selectedBurst) {

					s = "";
					tempScoreTxt.setText(s);
					grid.selectedBurst = false;
					score = "" + grid.score;
					scoreTxt.setText(score);

					// totalscore is added to only when a level ends (messages 4 and 5), so
					// grid.score plus the saved total is the running total during play.
					if ((grid.score+ LoadPreferences("totalscore"))>=(LoadPreferences("lastTotalScore"))+100)
					{
					
					SavePreferences("totalgoldcoins",
							(grid.score+LoadPreferences("totalscore")-LoadPreferences("lastTotalScore"))/100+LoadPreferences(
									"totalgoldcoins"));

					// Example: totalscore 980, lastTotalScore 900, grid.score 150 gives 1130,
					// which is at least 1000, so (1130 - 900) / 100 = 2 coins are added and
					// lastTotalScore becomes 1130 - 30 = 1100, keeping the 30 points toward the
					// next coin.
					int lastTotal=grid.score+ LoadPreferences("totalscore");
					lastTotal=lastTotal-(lastTotal%100);
					SavePreferences("lastTotalScore",lastTotal);
					}
				}

				// The result waits until the bonus layer is empty, so any bonus still on screen
				// finishes first.
				if (grid.levelClear) {
					if (ChallengeGrid.bonuslayer.getChildCount() > 0) {
						// do nothing
					} else {
						grid.levelClear = false;
						flgPause = true;
						HINT_COUNT = 0;

						DIALOUGE_CHK = true;
						// Example with gameTime 60 (half is 30): more than 30 s taken gives 1
						// star, 25 to 30 s gives 2, and under 25 s gives 3.
						int timeTaken = gameTime - checkSecond;
						if (timeTaken > (gameTime / 2)) {
							SavePreferences("star" + level, 1);
						} else if (timeTaken <= (gameTime / 2)
								&& timeTaken >= ((gameTime / 2) - 5)) {
							SavePreferences("star" + level, 2);
						} else if (timeTaken < ((gameTime / 2) - 5)) {
							SavePreferences("star" + level, 3);
						}

						// Only a higher score replaces the saved best for this level.
						if (grid.score > challengeScore) {
							challengeScore = grid.score;
							SavePreferences("" + level, challengeScore);
						}
						// Clearing the highest unlocked level unlocks the next one; replaying an
						// older level leaves the count as it is.
						if (level == unlockedLevels) {
							unlockedLevels += 1;
							SavePreferences("unlocked", unlockedLevels);
						}
						clickcount = 0;
						handler.sendEmptyMessage(4);

					}

				} else if (ChallengeGrid.isGameOver) {
					// isGameOver is a static flag on ChallengeGrid; it is cleared here so the fail
					// dialog is posted once.
					if (ChallengeGrid.bonuslayer.getChildCount() > 0) {
						// do nothing
					} else {

						DIALOUGE_CHK = true;

						HINT_COUNT++;
						flgPause = true;
						ChallengeGrid.isGameOver = false;
						clickcount = 0;
						handler.sendEmptyMessage(5);
					}

				}

			}
		});

		return scene;
	}

	/**
	 * Maps an x from the 480-wide design to the screen; for example on a 720-pixel screen getX(24)
	 * = 24 / 480 * 720 = 36.
	 */
	public float getX(float val) {
		float percent = (val * 100) / 480;
		return ((percent / 100) * CAMERA_WIDTH);
	}

	/**
	 * Maps a y from the 800-high design; for example on a 1280-pixel screen getY(135) = 216.
	 */
	public float getY(float val) {
		float percent = (val * 100) / 800;
		return ((percent / 100) * CAMERA_HEIGHT);
	}

	/**
	 * Back pauses the clock, locks the pause button and asks through the back dialog whether to
	 * leave the level.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			flgPause = true;
			DIALOUGE_CHK = true;

			kb.show();

			break;
		}
		return false;
	}

	/**
	 * width and height are the atlas size, which must be able to hold the image, not the sprite
	 * size; the atlas is loaded into the texture manager before the region is cut from it.
	 */
	public TextureRegion addSpriteTexture(String image_name, int width,
			int height) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(width, height,
				TextureOptions.DEFAULT);
		this.getTextureManager().loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				this, image_name, 0, 0);
	}

	/**
	 * Splits the image into column by rows tiles; pause.png, for example, is 2 by 1 on a 128x64
	 * atlas.
	 */
	public TiledTextureRegion addAnimatedSpriteTexture(String image_name,
			int width, int height, int column, int rows) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(width, height,
				TextureOptions.DEFAULT);
		this.getTextureManager().loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				atlas, this, image_name, 0, 0, column, rows);
	}

	public void onDismissScreen(Ad arg0) {
	}

	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	public void onLeaveApplication(Ad arg0) {
	}

	public void onPresentScreen(Ad arg0) {
	}

	/**
	 * Lets the pause button keep the removeAd image visible once a banner has arrived.
	 */
	public void onReceiveAd(Ad ad) {
		ADRECEIVED = true;
	}

	/**
	 * Same as SavePreferences1; the rate-it dialog uses this public overload.
	 */
	public void SavePreferences(String key, boolean value) {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * False only while the help dialog opened from onLoadEngine is up; the pause and rate-it
	 * resume paths restart the clock only when it is true.
	 */
	private boolean helpNotLoaded = true;
	/**
	 * Set when the rate-it dialog is shown; helpDialog reads it together with rateItclosed.
	 */
	public boolean rateItLoaded = false;

	/**
	 * Runs on the main thread and turns the update handler's message codes into UI: 0 dismisses
	 * loading, 1 pause, 4 level clear, 5 level fail, 6 back, 7 rate-it, 8 hint, 9 new ad request,
	 * and any other code dismisses loading and pause; any exception is swallowed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {

				switch (msg.what) {

				case 4:

					// the level's score goes into totalscore once, when the level ends
					SavePreferences("totalscore", LoadPreferences("totalscore") + grid.score);
					if (level == 30) {
						text.setText("Congradulations. More level comming soon.");
					}
					if (level == 30) {
						text.setText("Congradulations. More level comming soon.");
					}
					// Coin and score texts are filled before the dialog is shown; the coin total
					// already includes the update handler's bookkeeping.
					coinsTxt.setText(LoadPreferences("totalgoldcoins") + "");
					scoreTextView.setText(temp+"");
					timeTextView.setText(minutes + ":" + seconds);
					levelClearDialouge1.show();
					// A challenge from the social service ends here: the target score is read from
					// the record's JSON payload and the result is reported, status 3 when the
					// score is lower and 2 when it is equal or higher.
					if (challengeRecord != null) {
						try {
							JSONObject scoreObj = new JSONObject(
									challengeRecord.getPayload());
							int reqScore = scoreObj.getInt("challenged_score");

							// Example: challenged_score 500 and grid.score 480 take the status 3
							// path and show "Challenge Failed".
							if (grid.score < reqScore) {
								PPYSocialChallengeService
										.getInstance()
										.updateChallengeStatus(
												challengeRecord.getRecordID(),
												3,
												new PPYSocialQuery.QueryDelegate() {

													@Override
													public void onQueryResponse(
															PPYSocialQuery q,
															JSONObject jsonObj) {
														// challengeRecord is cleared only when the update succeeds.
														// After a failure the record is still set for the
														// next result.
														challengeRecord = null;
														resultmessage
																.setText("Challenge Failed");
														challengeResultDialog
																.show();
													}

													@Override
													public void onQueryFailed(
															PPYSocialQuery q,
															String error) {
														Toast.makeText(
																ChallengeActivity.this,
																"Unable to Update"
																		+ error,
																Toast.LENGTH_LONG)
																.show();
													}
												});
							} else if (grid.score >= reqScore) {
								PPYSocialChallengeService
										.getInstance()
										.updateChallengeStatus(
												challengeRecord.getRecordID(),
												2,
												new PPYSocialQuery.QueryDelegate() {

													@Override
													public void onQueryResponse(
															PPYSocialQuery q,
															JSONObject jsonObj) {
														challengeRecord = null;
														resultmessage
																.setText("Challenge Won");
														challengeResultDialog
																.show();
													}

													@Override
													public void onQueryFailed(
															PPYSocialQuery q,
															String error) {
														Toast.makeText(
																ChallengeActivity.this,
																"Unable to Update"
																		+ error,
																Toast.LENGTH_LONG)
																.show();
													}
												});

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;

				case 5:

					SavePreferences("totalscore", LoadPreferences("totalscore") + grid.score);
					// Time left means the grid ran out of moves; for example checkSecond 20 gives
					// "No Combinations left", while 0 or 1 gives the time message.
					if (checkSecond > 1) {
						reason.setText("No Combinations left");
					} else {
						reason.setText("You were unable to collect all the Jewels in given time.");
					}
					failScore.setText("  " + temp);
					failTime.setText(minutes + ":" + seconds);
					levelFailDialouge1.show();
					// A failed level reports status 3 whatever the score.
					if (challengeRecord != null) {
						try {
							JSONObject scoreObj = new JSONObject(
									challengeRecord.getPayload());
							int reqScore = scoreObj.getInt("challenged_score");

							PPYSocialChallengeService
									.getInstance()
									.updateChallengeStatus(
											challengeRecord.getRecordID(),
											3,
											new PPYSocialQuery.QueryDelegate() {

												@Override
												public void onQueryResponse(
														PPYSocialQuery q,
														JSONObject jsonObj) {
													challengeRecord = null;
													resultmessage
															.setText("Challenge Failed");
													challengeResultDialog
															.show();
												}

												@Override
												public void onQueryFailed(
														PPYSocialQuery q,
														String error) {
													Toast.makeText(
															ChallengeActivity.this,
															"Unable to Update"
																	+ error,
															Toast.LENGTH_LONG)
															.show();
												}
											});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 6:
					kb.show();
					break;
				case 7:
					rateItLoaded = true;
					rateMe.show();
					break;

				case 8:
					hintText.setText(hintArray[index]);
					hd.show();
					break;

				case 9:

					pALayout.requestAd(true);
					break;

				// Sent on the first frame after a grid loads.
				case 0:

					loadingdialouge.dismiss();
					break;
				case 1:
					d.show();
					break;
				default:
					loadingdialouge.dismiss();
					d.dismiss();

				}
				super.handleMessage(msg);
			} catch (Exception e) {
			}
		}

	};

	/**
	 * Set to 1 by onPause so the next onResume knows the activity is coming back rather than
	 * starting.
	 */
	int pause_chk = 0;

	/**
	 * Stops the clock before the activity leaves the foreground.
	 */
	@Override
	public void onPause() {
		flgPause = true;
		pause_chk = 1;
		super.onPause();
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}

	@Override
	protected void onResume() {

		// Coming back shows the pause dialog unless a clear, fail, back or help dialog is already
		// up; a first start shows the loading dialog instead, which the first frame closes through
		// message 0.
		if (pause_chk == 1) {
			if (!levelClearDialouge1.isShowing()
					&& !levelFailDialouge1.isShowing() && !kb.isShowing()
					&& !helpDialogue1.isShowing()) {

				handler.sendEmptyMessage(1);
			}
			pause_chk = 0;
		} else {
			this.onWindowFocusChanged(true);

			loadingdialouge.show();
		}
		super.onResume();
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}

	private Levels levels = new Levels();

	/**
	 * Restores the current level for a restart: boxes are first moved into bArray by their
	 * original trow and tcol, then copied back into grid.array, so no box is overwritten before it
	 * is read. Each box then gets its sizes, speeds and flags reset and is placed at its stored xx
	 * and yy.
	 */
	private void generateCompaignGrid() {
		try {
			// bArray is sized rows by cols, so grid.gRows and grid.gCols must not exceed it.
			bArray = new Box[rows][cols];
			// put every box back at its original grid cell
			for (int i = 0; i < grid.gRows; i++) {
				for (int j = 0; j < grid.gCols; j++) {
					bArray[grid.array[i][j].trow][grid.array[i][j].tcol] = grid.array[i][j];
				}
			}
			for (int i = 0; i < grid.gRows; i++) {
				for (int j = 0; j < grid.gCols; j++) {
					bArray[i][j].check = false;
					bArray[i][j].setVisible(true);
					bArray[i][j].speedX = 5;
					bArray[i][j].speedY = 5;
					bArray[i][j].speedXswap = 2;
					bArray[i][j].speedYswap = 2;
					bArray[i][j].setWidth(ChallengeGrid.Width);
					bArray[i][j].setHeight(ChallengeGrid.Height);
					bArray[i][j].movedown = false;
					bArray[i][j].moveleft = false;
					bArray[i][j].row = bArray[i][j].trow;
					bArray[i][j].col = bArray[i][j].tcol;
					grid.array[i][j] = null;
					grid.array[i][j] = bArray[i][j];
					grid.array[i][j].setLeft(grid.array[i][j].xx);
					grid.array[i][j].setTop(grid.array[i][j].yy);
					grid.array[i][j].setPosition(grid.array[i][j].xx,
							grid.array[i][j].yy);
					grid.array[i][j].setLeft(grid.array[i][j].xx);
					grid.array[i][j].setTop(grid.array[i][j].yy);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the next level's grid from the level tables, left to right and row by row from startX
	 * and startY; each entry fills at most up to the end of the current row. Example with 8
	 * columns: an entry with count 10 places 8 boxes, then the next entry starts the next row.
	 */
	private void generateNextLevelGrid() {
		cx = startX;
		ry = 0;
		row = 0;
		col = 0;
		top = startY;
		// Tables and box size must be set before placement, because ChallengeGrid.Width and Height
		// place each box.
		fillArray(level);
		grid.calculateWidthHeight(level);
		Box box = null;
		for (int i = 0; i < typeArray.length; i++) {
			// Each entry i places countArray[i] boxes of type typeArray[i]. Types must be 0..5,
			// each taken from its own pool.
			for (int j = 0; j < countArray[i]; j++) {
				if (typeArray[i] == 0) {
					box = grid.firstPool.obtainPoolItem();
				} else if (typeArray[i] == 1) {
					box = grid.secondPool.obtainPoolItem();
				} else if (typeArray[i] == 2) {
					box = grid.thirdPool.obtainPoolItem();
				} else if (typeArray[i] == 3) {
					box = grid.fourthPool.obtainPoolItem();
				} else if (typeArray[i] == 4) {
					box = grid.fifthPool.obtainPoolItem();
				} else if (typeArray[i] == 5) {
					box = grid.sixthPool.obtainPoolItem();
				}
				// Each placed box records its cell in both row/col and trow/tcol and its position
				// in xx/yy, which generateCompaignGrid later uses to restore it.
				box.setWidth(ChallengeGrid.Width);
				box.setHeight(ChallengeGrid.Height);
				box.setPosition(cx, ry + top);
				box.setVisible(true);
				box.row = row;
				box.col = col;
				box.trow = row;
				box.tcol = col;
				box.setLeft(cx);
				box.setTop(ry + top);
				box.xx = cx;
				box.yy = ry + top;
				box.type = typeArray[i];
				// Moves the cursor one box width to the right.
				cx += ChallengeGrid.Width;
				grid.array[row][col] = box;
				scene.registerTouchArea(grid.array[row][col]);
				scene.attachChild(grid.array[row][col]);
				col++;
				// row is full: continue on the next row with the next jewel type
				if (col >= grid.gCols) {
					row++;
					col = 0;
					cx = grid.left;
					ry += ChallengeGrid.Height;
					break;
				}
			}
		}
	}

	/**
	 * Modes outside 1..30 leave typeArray and countArray as they were.
	 */
	public void fillArray(int mode) {
		// These assignments share the arrays held by levels rather than copying them.
		if (mode == 1) {
			typeArray = levels.level1type;
			countArray = levels.level1count;
		} else if (mode == 2) {
			typeArray = levels.level2type;
			countArray = levels.level2count;
		} else if (mode == 3) {
			typeArray = levels.level3type;
			countArray = levels.level3count;
		} else if (mode == 4) {
			typeArray = levels.level4type;
			countArray = levels.level4count;
		} else if (mode == 5) {
			typeArray = levels.level5type;
			countArray = levels.level5count;
		} else if (mode == 6) {
			typeArray = levels.level6type;
			countArray = levels.level6count;
		} else if (mode == 7) {
			typeArray = levels.level7type;
			countArray = levels.level7count;
		} else if (mode == 8) {
			typeArray = levels.level8type;
			countArray = levels.level8count;
		} else if (mode == 9) {
			typeArray = levels.level9type;
			countArray = levels.level9count;
		} else if (mode == 10) {
			typeArray = levels.level10type;
			countArray = levels.level10count;
		} else if (mode == 11) {
			typeArray = levels.level11type;
			countArray = levels.level11count;
		} else if (mode == 12) {
			typeArray = levels.level12type;
			countArray = levels.level12count;
		} else if (mode == 13) {
			typeArray = levels.level13type;
			countArray = levels.level13count;
		} else if (mode == 14) {
			typeArray = levels.level14type;
			countArray = levels.level14count;
		} else if (mode == 15) {
			typeArray = levels.level15type;
			countArray = levels.level15count;
		} else if (mode == 16) {
			typeArray = levels.level16type;
			countArray = levels.level16count;
		} else if (mode == 17) {
			typeArray = levels.level17type;
			countArray = levels.level17count;
		} else if (mode == 18) {
			typeArray = levels.level18type;
			countArray = levels.level18count;
		} else if (mode == 19) {
			typeArray = levels.level19type;
			countArray = levels.level19count;
		} else if (mode == 20) {
			typeArray = levels.level20type;
			countArray = levels.level20count;
		} else if (mode == 21) {
			typeArray = levels.level21type;
			countArray = levels.level21count;
		} else if (mode == 22) {
			typeArray = levels.level22type;
			countArray = levels.level22count;
		} else if (mode == 23) {
			typeArray = levels.level23type;
			countArray = levels.level23count;
		} else if (mode == 24) {
			typeArray = levels.level24type;
			countArray = levels.level24count;
		} else if (mode == 25) {
			typeArray = levels.level25type;
			countArray = levels.level25count;
		} else if (mode == 26) {
			typeArray = levels.level26type;
			countArray = levels.level26count;
		} else if (mode == 27) {
			typeArray = levels.level27type;
			countArray = levels.level27count;
		} else if (mode == 28) {
			typeArray = levels.level28type;
			countArray = levels.level28count;
		} else if (mode == 29) {
			typeArray = levels.level29type;
			countArray = levels.level29count;
		} else if (mode == 30) {
			typeArray = levels.level30type;
			countArray = levels.level30count;
		}
	}

	/**
	 * Picks the background and time by level: 0 to 5 gives 45 s, 6 to 10 gives 60, 11 to 15 gives
	 * 75, and 16 to 30 gives 90; each call attaches another background sprite to backendLayer and
	 * resets checkSecond to gameTime.
	 */
	public void timeAndBackground() {
		if (level >= 0 && level < 6) {
			Sprite ss = new Sprite(0, 0, addSpriteTexture("bgC1.jpg", 512,
					1024));
			ss.setHeight(CAMERA_HEIGHT);
			ss.setWidth(CAMERA_WIDTH);
			backendLayer.attachChild(ss);
			gameTime = 45;
			checkSecond = 45;
		} else if (level >= 6 && level < 11) {
			Sprite ss = new Sprite(0, 0, addSpriteTexture("bgC2.jpg", 512,
					1024));
			ss.setHeight(CAMERA_HEIGHT);
			ss.setWidth(CAMERA_WIDTH);
			backendLayer.attachChild(ss);
			gameTime = 60;
			checkSecond = 60;
		} else if (level >= 11 && level < 16) {
			Sprite ss = new Sprite(0, 0, addSpriteTexture("bgC3.jpg", 512,
					1024));
			ss.setHeight(CAMERA_HEIGHT);
			ss.setWidth(CAMERA_WIDTH);
			backendLayer.attachChild(ss);
			gameTime = 75;
			checkSecond = 75;
		} else if (level >= 16 && level <= 30) {
			Sprite ss = new Sprite(0, 0, addSpriteTexture("bgC4.jpg", 512,
					1024));
			ss.setHeight(CAMERA_HEIGHT);
			ss.setWidth(CAMERA_WIDTH);
			backendLayer.attachChild(ss);
			gameTime = 90;
			checkSecond = 90;
		}
	}

	/**
	 * Both bands give the same origin; on a 480x800 screen startX is 4 and startY is 175.
	 */
	public void adAlignment() {
		if (level >= 0 && level < 16) {
			startX = (int) (CAMERA_WIDTH * 0.01);
			startY = (int) (CAMERA_HEIGHT * 0.21875);
		} else if (level >= 16 && level <= 30) {
			startX = (int) (CAMERA_WIDTH * 0.01);
			startY = (int) (CAMERA_HEIGHT * 0.21875);
		}
	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Scales against a 480x854 design, unlike getY, which uses 800.
	 */
	private void setScale(Sprite s, float width, float height) {
		float x = (width / 480) * 100;
		x = (x / 100) * CAMERA_WIDTH;
		s.setWidth(x);
		float y = (height / 854) * 100;
		y = (y / 100) * CAMERA_HEIGHT;
		s.setHeight(y);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.gamegl;
	}

	/**
	 * LayoutGameActivity calls this after the layout is set, so the ad container can be found and
	 * filled here before the render view is returned.
	 */
	@Override
	protected int getRenderSurfaceViewID() {
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		setupAdLayout();
		return R.id.xmllayoutRenderSurfaceView;
	}

	public void pA_RequestAdFail() {
		// fall back to the AdMob banner of the layout
		try {
			_ad = (AdView) findViewById(R.id.adView);
			_ad.setAdListener(this);
			_ad.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	public void pA_RequestAdSuccess() {
	}

	private void setupAdLayout() {
		int diWidth = 320;
		int diHeight = 50;
		try {
			// The banner is limited to 320x50 density-independent pixels; at density 1.5 that is
			// 480x75 screen pixels.
			float density = getResources().getDisplayMetrics().density;
			pALayout = new PALayout(this, "YOUR_PLACEPLAY_APP_ID");
			ViewGroup.LayoutParams pALayoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			pALayout.setLayoutParams(pALayoutParams);
			pALayout.setPAAdListener(this);
			pALayout.setMaxWidth((int) (diWidth * density));
			pALayout.setMaxHeight((int) (diHeight * density));
			pALayout.setVisibility(View.VISIBLE);
			adLayout.addView(pALayout);
			pALayout.requestAd(true);
		} catch (Exception e) {
		}
	}

	/**
	 * Starts the analytics session that the navigation buttons end with onEndSession before
	 * leaving.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setCatalogIntentName("com.ralmero.jewelsfree");
		FlurryAgent.enableAppCircle();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("ChallengeActivity", true);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
	}

	public void pA_WillDismissAdBrowser() {
	}

	public void pA_WillLeaveActivity(boolean arg0) {
	}

	/**
	 * Title-less progress dialog shown at first start and dismissed by message 0 or the default
	 * handler case.
	 */
	public class LoadingDialog extends Dialog {
		ProgressBar p;

		public LoadingDialog(Context context) {

			super(ChallengeActivity.this);

			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.loading);

		}

	}

	/**
	 * Pause dialog with resume, main menu and removeAd buttons; like the other ad-carrying
	 * dialogs, its constructor stores a new banner in _ad.
	 */
	public class pauseDialog extends Dialog implements
			android.view.View.OnClickListener {

		public pauseDialog(Context context) {

			super(ChallengeActivity.this);

			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.pausedialouge);

			pauseResume = (ImageView) this.findViewById(R.id.resume);

			pauseMainMenu = (ImageView) this.findViewById(R.id.mainMenu);

			removeAd = (ImageView) this.findViewById(R.id.restart);

			pauseResume.setOnClickListener(this);

			pauseMainMenu.setOnClickListener(this);

			removeAd.setOnClickListener(this);

			// The banner is put at the bottom of the dialog's frame; errors while adding or
			// loading it are swallowed.
			_ad = new AdView(ChallengeActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");

			try {
				FrameLayout layout = (FrameLayout) findViewById(R.id.pause);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(

				480, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);

				layout.addView(_ad, params);

				AdRequest _Request = new AdRequest();

				_ad.loadAd(_Request);

			} catch (Exception e) {
			}

			_ad.setAdListener(ChallengeActivity.this);

		}

		public void onClick(View v) {

			if (v == pauseResume) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}
				// The paused span is added to pauseTime only when the help dialog is not up.
				// Example: startpause 20,000 and endpause 26,500 add 6,500 ms.
				if (helpNotLoaded) {
					DIALOUGE_CHK = false;
					flgPause = false;
					endpause = System.currentTimeMillis();
					pauseTime += endpause - startpause;
				}
				hide();
			} else if (v == pauseMainMenu) {
				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				// Finishes, ends the analytics session and returns to GameStartxml.
				ChallengeActivity.this.finish();

				try {
					FlurryAgent.onEndSession(ChallengeActivity.this);
				} catch (Exception e) {
				}
				Intent gameStartIntent = new Intent(ChallengeActivity.this,
						GameStartxml.class);

				ChallengeActivity.this.overridePendingTransition(
						R.anim.ppy_fade_in, R.anim.ppy_fade_out);

				ChallengeActivity.this.startActivity(gameStartIntent);
			} else if (v == removeAd) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				// Keeps the clock stopped while the store page is open.
				flgPause = true;
				String url = "market://details?id=com.ralmero.jewelspro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}

		}

	}

	/**
	 * Shows the challenge result text set by the query callbacks, with its own banner.
	 */
	public class displayChallengeResultDialog extends Dialog implements
			android.view.View.OnClickListener {

		public displayChallengeResultDialog(Context context) {

			super(ChallengeActivity.this);

			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.challengeresltdialog);

			challengeResultResume = (ImageView) this.findViewById(R.id.resume);

			resultmessage = (TextView) this.findViewById(R.id.resultmessage);

			challengeResultResume.setOnClickListener(this);

			_ad = new AdView(ChallengeActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");

			try {
				FrameLayout layout = (FrameLayout) findViewById(R.id.pause);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(

				480, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);

				layout.addView(_ad, params);

				AdRequest _Request = new AdRequest();

				_ad.loadAd(_Request);

			} catch (Exception e) {
			}

			_ad.setAdListener(ChallengeActivity.this);

		}

		public void onClick(View v) {

			if (v == challengeResultResume) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				// Adds the paused span and lifts the pause-button lock, but leaves flgPause as it
				// is.
				endpause = System.currentTimeMillis();
				pauseTime += endpause - startpause;

				DIALOUGE_CHK = false;

				hide();

				hide();
			} else if (v == removeAd) {

				// Compares against the pause dialog's removeAd view.
				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				String url = "market://details?id=com.ralmero.jewelspro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}

		}

	}

	/**
	 * Confirms leaving the level after Back.
	 */
	public class keyBackDialog extends Dialog implements
			android.view.View.OnClickListener {

		ProgressBar p;

		public keyBackDialog(Context context) {

			super(ChallengeActivity.this);

			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.back);

			setCancelable(false);

			yes = (ImageView) this.findViewById(R.id.yes);

			no = (ImageView) this.findViewById(R.id.no);

			yes.setOnClickListener(this);

			no.setOnClickListener(this);

			_ad = new AdView(ChallengeActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");

			try {
				FrameLayout layout = (FrameLayout) findViewById(R.id.backdialogue);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(

				480, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);

				layout.addView(_ad, params);

				AdRequest _Request = new AdRequest();

				_ad.loadAd(_Request);

			} catch (Exception e) {
			}
		}

		/**
		 * Yes returns to SelectLevels; No adds the span from the last running frame to the last
		 * paused frame to pauseTime and resumes.
		 */
		public void onClick(View c) {

			if (c == yes) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				ChallengeActivity.this.finish();

				try {
					FlurryAgent.onEndSession(ChallengeActivity.this);
				} catch (Exception e) {
				}
				Intent i = new Intent(ChallengeActivity.this, SelectLevels.class);
				overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
				hide();
				startActivity(i);
			} else if (c == no) {
				if (GameStartxml.SOUND) {
					buttonSound.play();
				}
				pauseTime += endpause - startpause;
				DIALOUGE_CHK = false;
				flgPause = false;
				hide();

			}

		}
	}

	/**
	 * Level-complete dialog: main menu, next level, or send the result as a social challenge.
	 */
	public class levelClearDialog extends Dialog implements
			android.view.View.OnClickListener {

		public levelClearDialog(Context context) {
			super(ChallengeActivity.this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.levelcomplete);

			coinsTxt = (TextView) this.findViewById(R.id.coinsCount);

			scoreTextView = (TextView) this.findViewById(R.id.score);

			timeTextView = (TextView) this.findViewById(R.id.time);

			text = (TextView) this.findViewById(R.id.text);

			papayaChallengeBtn = (Button) this.findViewById(R.id.sendchallenge);

			mainMenuBtn = (ImageView) this.findViewById(R.id.mainmenu);

			mainMenuBtn.setOnClickListener(this);

			nextLevel = (ImageView) this.findViewById(R.id.restart);

			nextLevel.setOnClickListener(this);

			papayaChallengeBtn.setOnClickListener(this);

			_ad = new AdView(ChallengeActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");

			try {
				FrameLayout layout = (FrameLayout) findViewById(R.id.level_Complete);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(

				480, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);

				layout.addView(_ad, params);
				AdRequest _Request = new AdRequest();

				_ad.loadAd(_Request);
			} catch (Exception e) {
			}

		}

		public void onClick(View v) {
			if (v == mainMenuBtn) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				ChallengeActivity.this.finish();

				try {
					FlurryAgent.onEndSession(ChallengeActivity.this);
				} catch (Exception e) {
				}

				Intent gameStartIntent = new Intent(ChallengeActivity.this,
						GameStartxml.class);

				ChallengeActivity.this.overridePendingTransition(
						R.anim.ppy_fade_in, R.anim.ppy_fade_out);

				hide();
				ChallengeActivity.this.startActivity(gameStartIntent);
			} else if (v == nextLevel) {
				// clickcount lets only the first tap through until a new result resets it.
				if (clickcount == 0) {

					hide();

					clickcount = 1;
					if (GameStartxml.SOUND)
						buttonSound.play();

					// From level 15 on, the grid is forced to 10 rows and 8 columns.
					if ((level >= 15) && (level <= 30)) {
						rows = 10;
						cols = 8;
					}

					// Level 30 has no next level, so it is played again.
					if (level < 30) {
						level += 1;
					}

					// Above 15 the grid and scratch arrays are reallocated at 10x8, for example
					// when leaving level 15 for 16.
					if (level > 15) {
						grid.array = null;
						grid.gRows = rows;
						grid.gCols = cols;
						grid.array = new Box[rows][cols];

						bArray = null;
						bArray = new Box[rows][cols];
					}
					// Static move counters on ClassicGrid and ChallengeGrid are zeroed so nothing
					// from the finished level carries over.
					ClassicGrid.totalDownCount = 0;
					ClassicGrid.CompletedDownCount = 0;
					ClassicGrid.totalLeftCount = 0;
					ClassicGrid.CompletedLeftCount = 0;
					ClassicGrid.totalLeftSmallCount = 0;
					ClassicGrid.CompletedLeftSmallCount = 0;

					ChallengeGrid.IsMovingDown = false;
					ChallengeGrid.IsMovingLeft = false;
					grid.emptyCheck = false;
					// Best score and unlock count are reloaded for the new level.
					challengeScore = LoadPreferences1("" + level);
					unlockedLevels = LoadPreferences("unlocked");
					start = 0;
					pauseTime = 0;
					seconds = 0;
					minutes = 0;

					moveTo = timeAreaX;
					tempSecond = 0;
					grid.click = 0;

					grid.listOfDetectedJewels.clear();
					levelName.setText(level + "");

					grid.score = 0;
					temp = 0;
					score = "0" + "      ";
					scoreTxt.setText(score);

					// Sets the new gameTime and checkSecond before ratio is computed from them.
					timeAndBackground();
					ratio = move_To(timeAreaX, timeAreaX2, gameTime);
					adAlignment();

					// bring the HUD back in front of the new background
					scene.detachChild(pause);
					scene.detachChild(bar);
					scene.detachChild(scoreTxt);
					scene.detachChild(levelName);
					scene.detachChild(tempScoreTxt);

					scene.attachChild(pause);
					scene.attachChild(bar);
					scene.attachChild(scoreTxt);
					scene.attachChild(levelName);
					scene.attachChild(tempScoreTxt);

					// Placement runs after the HUD is re-attached; isLoaded = false and done =
					// true make the next frame repeat the first-frame setup.
					generateNextLevelGrid();
					isLoaded = false;
					done = true;
					ChallengeGrid.restartFlg = true;

					DIALOUGE_CHK = false;
					flgPause = false;
				}
			} else if (v == papayaChallengeBtn) {
				Intent papayaChallengeIntent = new Intent(ChallengeActivity.this,ChallengeSendDemoActivity.class);
				 try{
				 JSONObject payloadJson = new JSONObject();
				 payloadJson.put("challenged_score", grid.score);
				 // Time is sent in seconds; for example 1:03 becomes 63.
				 payloadJson.put("challenged_time",
				 ((minutes * 60) + seconds));
				 payloadJson.put("challenged_level", level);

				 papayaChallengeIntent.putExtra("challenge_payload",payloadJson.toString());
				 papayaChallengeIntent.putExtra("challenge_id", 118);

				 startActivity(papayaChallengeIntent);
				 }
				 catch(JSONException e){
				 e.printStackTrace();
				 }

			}
		}

	}

	/**
	 * Level-failed dialog: back to the main menu, or restart the same layout.
	 */
	public class levelFailDialog extends Dialog implements
			android.view.View.OnClickListener {

		public levelFailDialog(Context context) {
			super(ChallengeActivity.this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.levelfail);

			failScore = (TextView) this.findViewById(R.id.score);

			failTime = (TextView) this.findViewById(R.id.time);

			reason = (TextView) this.findViewById(R.id.text);

			failMenuBtn = (ImageView) this.findViewById(R.id.mainmenu);

			failMenuBtn.setOnClickListener(this);

			restartMenuBtn = (ImageView) this.findViewById(R.id.restart);

			restartMenuBtn.setOnClickListener(this);

			_ad = new AdView(ChallengeActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");

			try {
				FrameLayout layout = (FrameLayout) findViewById(R.id.level_fail);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(

				480, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);

				layout.addView(_ad, params);
				AdRequest _Request = new AdRequest();

				_ad.loadAd(_Request);
			} catch (Exception e) {
			}

		}

		public void onClick(View v) {
			if (v == failMenuBtn) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				ChallengeActivity.this.finish();

				try {
					FlurryAgent.onEndSession(ChallengeActivity.this);
				} catch (Exception e) {
				}

				Intent gameStartIntent = new Intent(ChallengeActivity.this,
						GameStartxml.class);

				ChallengeActivity.this.overridePendingTransition(
						R.anim.ppy_fade_in, R.anim.ppy_fade_out);

				ChallengeActivity.this.startActivity(gameStartIntent);
			} else if (v == restartMenuBtn) {

				if (GameStartxml.SOUND)
					buttonSound.play();

				// The current boxes are reused in their original cells instead of building a new
				// grid.
				generateCompaignGrid();
				isLoaded = false;
				done = true;

				ClassicGrid.totalDownCount = 0;
				ClassicGrid.CompletedDownCount = 0;
				ClassicGrid.totalLeftCount = 0;
				ClassicGrid.CompletedLeftCount = 0;
				ClassicGrid.totalLeftSmallCount = 0;
				ClassicGrid.CompletedLeftSmallCount = 0;

				start = 0;
				endpause = 0;
				startpause = 0;
				pauseTime = 0;
				grid.score = 0;
				// timeAndBackground is not called on restart, so the countdown is reset here.
				checkSecond = gameTime;
				start = 0;
				seconds = 0;
				minutes = 0;
				moveTo = timeAreaX;
				tempSecond = 0;
				grid.click = 0;
				grid.listOfDetectedJewels.clear();

				ChallengeGrid.restartFlg = true;
				DIALOUGE_CHK = false;
				flgPause = false;
				hide();
			}

		}

	}

	/**
	 * Hint dialog; OK resumes the clock and the checkbox saves whether hints are shown.
	 */
	public class HintDialog extends Dialog implements
			android.view.View.OnClickListener {

		public HintDialog(Context context) {
			super(ChallengeActivity.this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.hint);

			hintText = (TextView) this.findViewById(R.id.hintText);

			hintOkBtn = (ImageView) this.findViewById(R.id.ok);

			hintCheck = (CheckBox) this.findViewById(R.id.hintCheck);

			hintOkBtn.setOnClickListener(this);

			hintCheck.setOnClickListener(this);
		}

		public void onClick(View c) {

			if (c == hintOkBtn) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				flgPause = false;
				hide();
			} else if (c == hintCheck) {

				// The "hint" preference is read into HINT_DIALOGUE at the next onLoadEngine, and
				// the in-memory flag is updated at once.
				if (hintCheck.isChecked()) {
					hintCheck.setChecked(true);
					HINT_DIALOGUE = false;
					SavePreferences1("hint", false);
				} else {
					hintCheck.setChecked(false);
					HINT_DIALOGUE = true;
					SavePreferences1("hint", true);
				}
			}
		}
	}

	/**
	 * Help dialog shown on load; OK marks it closed and may start the clock, and the checkbox
	 * saves whether it appears next time.
	 */
	public class helpDialog extends Dialog implements
			android.view.View.OnClickListener {

		public helpDialog(Context context) {
			super(ChallengeActivity.this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.challengehelp);

			okbtn = (ImageView) this.findViewById(R.id.ok);

			check = (CheckBox) this.findViewById(R.id.chellengeCheck);

			okbtn.setOnClickListener(this);

			check.setOnClickListener(this);
		}

		public void onClick(View c) {

			if (c == okbtn) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				// The clock restarts only if the rate-it dialog never opened or has already been
				// closed. Otherwise it starts now, paused, and closing rate-it restarts it.
				if (rateItclosed || !rateItLoaded) {
					flgPause = false;
					DIALOUGE_CHK = false;
				} else {
					start = startpause = System.currentTimeMillis();
				}
				helpNotLoaded = true;
				this.cancel();
			} else if (c == check) {

				// CHALLENGE_HELP is read from "challengehelp1" at the next onLoadEngine, while
				// HELP_DIALOGUE is set here.
				if (check.isChecked()) {
					check.setChecked(true);
					HELP_DIALOGUE = false;
					SavePreferences1("challengehelp1", false);
				} else {
					check.setChecked(false);
					HELP_DIALOGUE = true;
					SavePreferences1("challengehelp1", true);
				}
			}
		}
	}

	/**
	 * Rate-it dialog; both buttons set rateItclosed, and the saved "rateit" flag decides whether
	 * the prompt is offered in a later activity.
	 */
	public class rateItDialog extends Dialog implements
			android.view.View.OnClickListener {

		public rateItDialog(Context context) {
			super(ChallengeActivity.this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.rateit);

			rateIt = (ImageView) this.findViewById(R.id.rateit);

			noThanks = (ImageView) this.findViewById(R.id.nothanks);

			rateIt.setOnClickListener(this);

			noThanks.setOnClickListener(this);

			_ad = new AdView(ChallengeActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");

			try {
				FrameLayout layout = (FrameLayout) findViewById(R.id.rateitdialogue);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(

				480, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);

				layout.addView(_ad, params);
				AdRequest _Request = new AdRequest();

				_ad.loadAd(_Request);
			} catch (Exception e) {
			}
		}

		public void onClick(View v) {
			if (v == rateIt) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				// Saving false stops the prompt from being offered in later activities, because
				// onLoadEngine reads RATE_IT from this key.
				RATE_IT = true;
				SavePreferences("rateit", false);
				rateItclosed = true;
				if (helpNotLoaded) {
					DIALOUGE_CHK = false;
					flgPause = false;
					endpause = System.currentTimeMillis();
					pauseTime += endpause - startpause;
				}
				String url = "market://details?id=" + getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				hide();
				startActivity(i);
			} else if (v == noThanks) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				// Keeping the flag true lets the prompt appear again on a qualifying level in a
				// later activity.
				rateItclosed = true;
				SavePreferences("rateit", true);
				if (helpNotLoaded) {
					SavePreferences("rateit", true);
					DIALOUGE_CHK = false;
					flgPause = false;
					endpause = System.currentTimeMillis();
					pauseTime += endpause - startpause;
				}
				hide();
			}
		}
	}

}
