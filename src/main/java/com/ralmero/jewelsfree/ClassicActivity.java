/*
 * Runs the classic, timed mode of the jewel game inside an AndEngine layout activity. onLoadEngine
 * builds the dialogs and a portrait camera the size of the screen, onLoadResources loads sounds,
 * textures, the font and stored coin totals, and onLoadScene builds the ClassicGrid, the HUD texts
 * and a per-frame update handler. That handler drives play: it starts the grid's opening spin,
 * advances the clock while flgPause is false, copies grid scores to the HUD, pays gold coins and
 * achievements, and on ClassicGrid.isGameOver saves scores and posts message 3. Work that must
 * touch Android views is sent from the update thread through the Handler by message number. The
 * inner dialogs share the clock fields start, startpause, endpause and pauseTime, so that paused
 * time is left out of the shown time.
 */
package com.ralmero.jewelsfree;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.papaya.achievement.PPYAchievement;
import com.papaya.achievement.PPYAchievementDelegate;
import com.papaya.social.PPYPostNewsfeedDialog;
import com.papaya.social.PPYSocial;
import com.papaya.social.PPYSocialChallengeRecord;
import com.papaya.social.PPYSocialChallengeService;
import com.papaya.social.PPYSocialQuery;
import com.placeplay.ads.PAAdListener;
import com.placeplay.ads.PALayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both ad listener interfaces, so the banners built in the dialogs and the PlacePlay
 * layout report back here; only onReceiveAd and pA_RequestAdFail act on those calls.
 */
public class ClassicActivity extends LayoutGameActivity implements AdListener, PAAdListener{

	
	/**
	 * Cached unlocked flag for each achievement id, filled by loadAchievementData before the scene
	 * runs. The score checks compare get(id) with false, so every id they test must be put here
	 * first; loadAchievementData puts all eight from achievementsIDs.
	 */
	HashMap<Integer,Boolean> achievementUnlockMap = new HashMap<Integer,Boolean>();
	SharedPreferences achievementPrefs;
	SharedPreferences.Editor achievementPrefsEditor;
		
	/**
	 * The update loop unlocks these ids at score thresholds: 2059 at 500, 2058 at 1000, 2057 at
	 * 2000, then 2139 to 2143 at 5000, 10000, 20000, 50000 and 100000.
	 */
	int [] achievementsIDs = new int[]{ 2057, 2058, 2059, 2139, 2140, 2141, 2142, 2143 };
	
	
	/**
	 * Set by onReceiveAd once a banner that has this activity as listener loads; while it is
	 * false, pressing pause hides removeAd.
	 */
	public boolean ADRECEIVED=false;
	TextView levelTextView, scoreTextView, timeTextView;
	private TextView resultmessage;
	Dialog dialouge;
	/**
	 * Stops the clock in the update loop while true; the pause button, back key, help, game over
	 * and onPause set it, and resume, help OK and restart clear it.
	 */
	private boolean flgPause = false;
	/**
	 * Guards the one-time opening spin after each load; restart sets it back to true.
	 */
	private boolean done = true;

	ClassicGrid grid;
	
	pauseDialog d;
	keyBackDialog kb;
	/**
	 * DIALOUGE_CHK makes the pause button ignore touches while a dialog or the opening spin is up.
	 */
	public static boolean DIALOUGE_CHK = false, HELP_DIALOGUE = true;
	public static boolean CLASSIC_HELP, CHALLENGE_HELP;
	/**
	 * Shared sounds, played only when GameStartxml.SOUND is true.
	 */
	public static Sound backgroundSound, burstSound, buttonSound, gameOver,
			singleTouch, wrongTouch;
	ArrayList<Textures> textureList;

	/**
	 * Best classic score, loaded from ClassicScore and replaced when a finished game beats it.
	 */
	public int classicScore = 0;
	int flag = 0;

	TiledTextureRegion appleRegion,appleRegion2;
	Sprite bkground, b1, b2, mainMenu,music,newBtn,submitScore;
	Sprite restart, restart1, sound;

	Scene scene;
	/**
	 * Screen size in pixels, set in onLoadEngine; getX and getY scale design coordinates by these.
	 */
	static int CAMERA_WIDTH, CAMERA_HEIGHT;
	Sprite ss, background, pauseText;
	Random r;
	TextView coinsTxt;
	Context context;
	AdView _ad;

	private BitmapTextureAtlas mFontTexture;
	public Font mFont2;
	public ITexture mFontTexture2;
	/**
	 * Clock state in milliseconds. start is the time of the first running frame, startpause is
	 * refreshed on every running frame, endpause on every paused frame, and pauseTime sums the
	 * gaps added by the resume handlers, so the shown time is now minus start minus pauseTime.
	 */
	public long start = 0, pauseTime = 0, miliseconds = 0, endpause,
			startpause;

	public int minutes;
	ChangeableText tempScoreTxt;
	ChangeableText scoreTxt;
	ChangeableText time;
	IUpdateHandler updateHandler;

	int i = 0;
	int x = 0;
	int y = 0;
	int rand = 0;
	/**
	 * Top-left corner of the grid in pixels, set in onLoadResources.
	 */
	private int startX, startY;
	private int gridwidth, gridHeight;

	/**
	 * Size of one cell: one eighth of the grid's width and height.
	 */
	private float Width;
	private float Height;
	Box b;
	private int ry;
	private PALayout pALayout = null;
	private LinearLayout adLayout;
	
	/**
	 * Shown by message 0, which onLoadEngine posts, and dismissed on the first frame by message 4
	 * through the Handler's default branch.
	 */
	public class LoadingDialog extends Dialog {
		ProgressBar p;

		public LoadingDialog(Context context) {
			super(ClassicActivity.this);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.loading);
		}
	}

	LoadingDialog loadingdialouge;

	/**
	 * Swaps a Box's tiled image in place. It clears every source from the atlas behind the Box's
	 * region, then adds the new asset at 0,0 on that same atlas, split into columns by rows tiles.
	 * The returned region is dropped, so the Box keeps its old region, which now samples the new
	 * pixels; the new image should therefore fit the atlas and match the old tile layout.
	 */
	public void changeTexture(Box Sprite, String newTextureAssetName,
			int tileWidth, int tileHeight, int columns, int rows) {

		( (BitmapTextureAtlas) Sprite.getTextureRegion().getTexture()).clearTextureAtlasSources();

		BitmapTextureAtlas texture = (BitmapTextureAtlas) Sprite
			.getTextureRegion().getTexture();

		BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texture,
				context, newTextureAssetName, 0, 0, columns, rows);

	}

	/**
	 * Same in-place swap as changeTexture for a plain Sprite, adding the new asset as one untiled
	 * image at 0,0.
	 */
	public void changeTexture1(Sprite Sprite, String newTextureAssetName,
			int tileWidth, int tileHeight) {

		( (BitmapTextureAtlas) Sprite.getTextureRegion().getTexture())
				.clearTextureAtlasSources();

		BitmapTextureAtlas texture = (BitmapTextureAtlas) Sprite
				.getTextureRegion().getTexture();

		BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture,
				context, newTextureAssetName, 0, 0);

	}

	/**
	 * Creates a fresh atlas of width by height, loads it with the texture manager and places the
	 * whole asset at 0,0. The atlas must be at least as large as the image, as with 512 by 1024
	 * for the background.
	 */
	public TextureRegion addSpriteTexture(String image_name, int width, int height) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(width, height,
				TextureOptions.DEFAULT);
		getTextureManager().loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				this, image_name, 0, 0);
	}

	/**
	 * Tiled form of addSpriteTexture: the image is cut into column by rows frames for an
	 * AnimatedSprite, as with the two-frame pause button.
	 */
	public TiledTextureRegion addAnimatedSpriteTexture(String image_name,
			int width, int height, int column, int rows) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(width, height,
				TextureOptions.DEFAULT);
		getTextureManager().loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				atlas, getApplicationContext(), image_name, 0, 0, column, rows);
	}

	/**
	 * Writes an int to the "jewels" preferences and commits it before returning.
	 */
	private void SavePreferences(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	private void SavePreferences1(String key, boolean value)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("jewels",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Returns -1 when the key has never been saved, and callers that add to stored totals include
	 * that -1 in their sums.
	 */
	private int LoadPreferences(String key)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("jewels",
				MODE_PRIVATE);
		return sharedPreferences.getInt(key, -1);
	}

	/**
	 * Defaults to true, so the help dialog keeps showing until its checkbox stores false.
	 */
	private boolean LoadPreferences2(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels",
				MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, true);
	}
	
	/**
	 * True on the first game and on every fifth game after it; set in onLoadEngine.
	 */
	public static boolean CLASSIC_MODE_PLAYED=false;


	/**
	 * Runs before resources and scene are loaded. It builds every dialog, so that later handler
	 * messages can show them, and returns an engine whose camera matches the display.
	 */
	@Override
	public Engine onLoadEngine() {

		SharedPreferences sharedPreferences = getSharedPreferences("jewels",MODE_PRIVATE);
		// With a default of 1, the counts 1, 6, 11 and so on give a remainder of 1 and set the
		// flag; 2 to 5 clear it.
		if (sharedPreferences.getInt("GamePlayedTotal", 1) % 5 == 1) {
		
			CLASSIC_MODE_PLAYED = true;
			
			
		} else {
			CLASSIC_MODE_PLAYED = false;
			
		}
		// every start counts one game
		sharedPreferences.edit().putInt("GamePlayedTotal",
				sharedPreferences.getInt("GamePlayedTotal", 1) + 1).commit();
		// CLASSIC_HELP is true unless the help checkbox stored false.
		CLASSIC_HELP = LoadPreferences2("classichelp1");
		kb = new keyBackDialog(this);
		d = new pauseDialog(this);

		d.setCancelable(false);

		loadingdialouge = new LoadingDialog(this);
		loadingdialouge.setCancelable(false);

		helpDialog = new helpDialog(this);

		helpDialog.setCancelable(false);

		// The clock is stopped while the help is up; its OK button restarts it.
		if (CLASSIC_HELP) {

			flgPause = true;
			helpDialog.show();
		}

		gameOverDialouge1 = new gameOverDialog(this);
		gameOverDialouge1.setCancelable(false);
		// Posting message 0 defers the loading dialog to the main looper, after the activity has
		// finished setting up.
		handler.sendEmptyMessage(0);
		challengeResultDialog =  new displayChallengeResultDialog(this);
		challengeResultDialog.setCancelable(false);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		CAMERA_HEIGHT = displaymetrics.heightPixels;
		CAMERA_WIDTH = displaymetrics.widthPixels;
		final ZoomCamera camera = new ZoomCamera(0, 0, CAMERA_WIDTH,
				CAMERA_HEIGHT);

		// Full screen in portrait; the ratio policy keeps the screen's own aspect because the
		// camera was sized from it.
		final EngineOptions EO = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		EO.setNeedsSound(true);
		// Touches are run on the update thread, so the pause sprite's touch code shares fields
		// with the update handler and sends its dialog work through the Handler.
		EO.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(EO);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onLoadResources() {
		// Base paths must be set before any createFromAsset call below uses them.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("fonts/");

		context = this;
		scene = new Scene();
		DIALOUGE_CHK=false;
		
		// Fills achievementUnlockMap before the first score check reads it.
		loadAchievementData();
		
		// Takes over any pending challenge and clears the static copy, so the challenge applies to
		// this game only.
		challengeRecord=GameStartxml.challengeRecord;
		if(challengeRecord != null)
			GameStartxml.challengeRecord=null;
		// Any failure while loading is ignored, which leaves the sounds after it unassigned.
		try {
			singleTouch = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "buttonsound.ogg");

			wrongTouch = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "wrongtouch.ogg");

			gameOver = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "levelfaild.ogg");

			burstSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "burst.ogg");
			buttonSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "buttonsound.ogg");

			gridGenerated = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "grid.ogg");

		} catch (Exception e) {
		}

		// Example on a 480 by 800 screen: startX 4, startY 175.
		startX = (int) (0.01 * CAMERA_WIDTH);
		startY = (int) (0.21875 * CAMERA_HEIGHT);
		textureList = new ArrayList<Textures>();
		// The five jewel images handed to ClassicGrid.
		textureList.add(new Textures("01.png", 128, 128));
		textureList.add(new Textures("02.png", 128, 128));
		textureList.add(new Textures("03.png", 128, 128));
		textureList.add(new Textures("04.png", 128, 128));
		textureList.add(new Textures("05.png", 128, 128));

		// Background stretched to fill the whole camera.
		ss = new Sprite(0, 0, addSpriteTexture("bgArcade.jpg", 512, 1024));
		ss.setHeight(CAMERA_HEIGHT);
		ss.setWidth(CAMERA_WIDTH);
		scene.attachChild(ss);

		classicScore = LoadPreferences("ClassicScore");

		// 24 design pixels scaled by screen width; the font's texture and the font must both be
		// loaded before text uses them.
		try {
			mFontTexture = new BitmapTextureAtlas(256, 256,
					TextureOptions.DEFAULT);

			mFont2 = FontFactory.createFromAsset(mFontTexture, this,
					"FRHND471_0.TTF", getX(24), true, Color.BLACK);

			mEngine.getTextureManager().loadTexture(mFontTexture);
			mEngine.getFontManager().loadFont(mFont2);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// One gold coin for every 100 points gained since the last award
		SavePreferences(
				"totalgoldcoins",
				(LoadPreferences("totalscore") - LoadPreferences("lastTotalScore"))
						/ 100 + LoadPreferences("totalgoldcoins"));
		// Marks the whole total as paid; the remainder of the division above is not carried, so
		// totals of 1250 and 1100 pay one coin and store 1250.
		SavePreferences("lastTotalScore", LoadPreferences("totalscore"));
	}

	/**
	 * Builds the HUD texts, the grid, the pause button and the update handler that runs the game
	 * every frame.
	 */
	@Override
	public Scene onLoadScene() {
		
		// The padding spaces size each text's buffer, since this constructor caps later text at
		// the length of the initial text; the time label holds six characters.
		scoreTxt = new ChangeableText(getX(16), getY(126), mFont2, "0" + "   ");
		tempScoreTxt = new ChangeableText(getX(195), getY(126), mFont2, "0"
				+ "   ");
		time = new ChangeableText(getX(275), getY(126), mFont2, " 0" + ":"
				+ "00" + " ");

		// Example for 480 by 800: the grid is 468 by 462, so Width 58 and Height 57 after integer
		// division.
		gridwidth = (int)(0.975*CAMERA_WIDTH);
		gridHeight = (int)(0.5775*CAMERA_HEIGHT);
		
		Width = gridwidth / 8;
		Height = gridHeight / 8;
		// An 8 by 8 grid at startX, startY using the five textures; it sets the selection, burst,
		// score and game-over state read below.
		grid = new ClassicGrid(mEngine, scene, getTextureManager(), startX,
				startY, 8, 8, textureList, this);

		// Tile 0 is the normal look and tile 1 the pressed look.
		pause = new AnimatedSprite(getX(410), getY(115), addAnimatedSpriteTexture(
				"pause.png", 128, 64, 2, 1)) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Touches are ignored while a dialog or the opening spin holds DIALOUGE_CHK.
				if (!DIALOUGE_CHK) {
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						pause.setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_MOVE:
						pause.setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP: {
						pause.setCurrentTileIndex(0);

						if (GameStartxml.SOUND) {
							buttonSound.play();
						}
						// The remove-ad button is hidden while no banner has loaded.
						if(ADRECEIVED==false)
							removeAd.setVisibility(View.INVISIBLE);
						
						flgPause = true;

						// Message 1 shows the pause dialog on the UI thread, because this touch
						// runs on the update thread.
						handler.sendEmptyMessage(1);

						break;

					}

					case TouchEvent.ACTION_OUTSIDE:
						break;

					}
				}
				return true;

			}
		};
		pause.setCurrentTileIndex(0);
		pause.setWidth(getX(60));
		pause.setHeight(getY(60));

		scene.registerTouchArea(pause);
		scene.attachChild(pause);

		scene.attachChild(tempScoreTxt);

		scene.attachChild(scoreTxt);

		scene.attachChild(time);

		// Main game loop, run once per engine frame.
		scene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				// First frame after a load or restart. Message 4 reaches the Handler's default
				// branch and dismisses the loading and pause dialogs; then every cell is set
				// spinning from angle 0, and DIALOUGE_CHK stays true until the clock next reads
				// one second.
				if (!isLoaded) {
					handler.sendEmptyMessage(4);
					isLoaded = true;
					if (done) {
						DIALOUGE_CHK = true;
						done = false;
						if (GameStartxml.SOUND)
							gridGenerated.play();

						for (int i = 0; i < 8; i++) {
							for (int j = 0; j < 8; j++) {
								grid.array[i][j].rotate = true;
								grid.array[i][j].angle = 0;

							}
						}
					}
				}

				// Tears the scene down and finishes the activity; errors while detaching are
				// ignored.
				if (!isGameAlive) {
					try {
						scene.unregisterUpdateHandler(updateHandler);
						scene.detachChildren();
						scene.detachSelf();

					} catch (Exception e) {

					}
					finish();
				}
				// Example: start 10000, now 75500 and pauseTime 3000 give 62500 ms, so 62 s shows
				// as "1: 2", with no zero padding.
				if (!flgPause) {
					if (start == 0)
						start = System.currentTimeMillis();

					miliseconds = System.currentTimeMillis() - start
							- pauseTime;

					seconds = (int) (miliseconds / (float) 1000);
					minutes = seconds / 60;
					seconds = seconds % 60;
					// Refreshed on every running frame, so once pausing begins it holds the last
					// running time that the resume handlers subtract from endpause.
					startpause = System.currentTimeMillis();
					timeStr = minutes + ": " + seconds;
					time.setText(timeStr);
					// Ends the opening spin's lock on the pause button; this also happens at the
					// first second of every later minute.
					if(seconds==1)
					{
						DIALOUGE_CHK=false;
					}
				} else {

					endpause = System.currentTimeMillis();

				}

				// Preview of the pending selection: the score appears only while more than one
				// item is queued, and a single item clears the selection.
				if (grid.selected) {

					if (grid.que.list.size() > 1) {
						s = grid.selectedScore + "";
						tempScoreTxt.setText(s);

					} else {
						grid.selected = false;
						s = "";
						tempScoreTxt.setText(s);
					}
				}

				// After a burst, the preview is reset and the running score is shown.
				if (grid.selectedBurst) {
					s = "0";
					tempScoreTxt.setText(s);
					bonus = "0";
					grid.selectedBurst = false;
					score = grid.score + "";
					scoreTxt.setText(score);
					// Coins are paid only once the running total passes the last paid hundred.
					// Example: totalscore 1230, lastTotalScore 1200 and grid.score 85 give 1315,
					// so one coin is added. lastTotalScore becomes 1300, which carries the
					// leftover 15 forward. totalscore takes the game's score at game over.
					if ((grid.score + LoadPreferences("totalscore")) >= LoadPreferences("lastTotalScore") + 100) {

						SavePreferences(
								"totalgoldcoins",
								((grid.score+ LoadPreferences("totalscore") - LoadPreferences("lastTotalScore"))/ 100)
										+ LoadPreferences("totalgoldcoins"));
						int lastScore = grid.score
								+ LoadPreferences("totalscore");
						lastScore = lastScore - (lastScore % 100);
						SavePreferences("lastTotalScore", lastScore);
					}
					// Each check unlocks while the cached flag is false; the flag becomes true
					// only after the online unlock succeeds, so the call may repeat on later
					// bursts until it does.
					if (grid.score >= 500 && achievementUnlockMap.get(2059) == false) {
						int achievementToUnlock = 2059;
						unlockAchievement(achievementToUnlock);
					}
					if (grid.score >= 1000 && achievementUnlockMap.get(2058) == false ) {
						int achievementToUnlock = 2058;
						unlockAchievement(achievementToUnlock);
					}
					if (grid.score >= 2000 && achievementUnlockMap.get(2057) == false) {
						int achievementToUnlock = 2057;
						unlockAchievement(achievementToUnlock);
					}
					if (grid.score >= 5000 && achievementUnlockMap.get(2139) == false) {
						int achievementToUnlock = 2139;
						unlockAchievement(achievementToUnlock);
					}
					if (grid.score >= 10000 && achievementUnlockMap.get(2140) == false) {
						int achievementToUnlock = 2140;
						unlockAchievement(achievementToUnlock);
					}
					if (grid.score >= 20000 && achievementUnlockMap.get(2141) == false) {
						int achievementToUnlock = 2141;
						unlockAchievement(achievementToUnlock);
					}
					if (grid.score >= 50000 && achievementUnlockMap.get(2142) == false) {
						int achievementToUnlock = 2142;
						unlockAchievement(achievementToUnlock);
					}
					if (grid.score >= 100000 && achievementUnlockMap.get(2143) == false) {
						int achievementToUnlock = 2143;
						unlockAchievement(achievementToUnlock);
					}
				}

				// Handled once per game over: the flag is reset, the clock stopped, the best score
				// saved and the game's score added to totalscore before message 3 opens the result
				// dialog.
				if (ClassicGrid.isGameOver) {

					ClassicGrid.isGameOver = false;
					s = "0";
					flgPause = true;
					if (grid.score > classicScore) {

						classicScore = grid.score;
						SavePreferences("ClassicScore", classicScore);

					}
					SavePreferences("totalscore", LoadPreferences("totalscore") + grid.score);
					handler.sendEmptyMessage(3);
				}

			}
		});

		scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

			}
		});
		// Logs the frame rate.
		mEngine.registerUpdateHandler(new FPSLogger());

		return scene;
	}

	public int seconds;
	String timeStr = "";
	String s = "";
	String score = "";
	String bonus = "";

	/**
	 * Maps an x on a 480-wide design to pixels, which equals x / 480 * CAMERA_WIDTH; 410 on a
	 * 720-wide screen gives 615.
	 */
	public float getX(float x) {

		x = x * 100 / 480;
		return (x / 100) * CAMERA_WIDTH;
	}

	/**
	 * Maps a y on an 800-tall design to pixels; 126 on a 1280-tall screen gives 201.6.
	 */
	public float getY(float y) {

		y = y * 100 / 800;
		return (y / 100) * CAMERA_HEIGHT;
	}

	/**
	 * Back stops the clock and opens the quit prompt; the method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		switch (pKeyCode) {
		case KeyEvent.KEYCODE_BACK:
			DIALOUGE_CHK = true;
			flgPause = true;
			kb.show();

			break;
		}
		return false;
	}

	/**
	 * Quit prompt. Yes ends the session and returns to the menu, and No resumes the clock.
	 */
	public class keyBackDialog extends Dialog implements View.OnClickListener {
		ProgressBar p;

		public keyBackDialog(Context context) {
			super(ClassicActivity.this);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.back);
			setCancelable(false);
			yes = (ImageView) findViewById(R.id.yes);

			no = (ImageView) findViewById(R.id.no);

			yes.setOnClickListener(this);
			no.setOnClickListener(this);
			// Each dialog constructor builds its own banner into _ad, so the field holds whichever
			// was built last until pA_RequestAdFail replaces it.
			_ad = new AdView(ClassicActivity.this, AdSize.BANNER,
					"ADMOB_PUBLISHER_ID");
			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.backdialogue);
				FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
						480, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);

				layout1.addView(_ad, adViewLayoutParams);
				AdRequest request1 = new AdRequest();
				_ad.loadAd(request1);
			} catch (Exception e) {
			}

		}

		@Override
		public void onClick(View c) {
			// Finishes this activity and ends the analytics session before opening GameStartxml
			// with a fade.
			if (c == yes) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}
				finish();

				try {
					FlurryAgent.onEndSession(ClassicActivity.this);
				} catch (Exception e) {
				}

				Intent GameStartxml = new Intent(ClassicActivity.this,
						GameStartxml.class);
				overridePendingTransition(R.anim.ppy_fade_in,
						R.anim.ppy_fade_out);
				hide();
				startActivity(GameStartxml);

			} else if (c == no) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				// endpause is refreshed on every paused frame, so this adds the paused span up to
				// the last frame.
				pauseTime += (endpause - startpause);
				DIALOUGE_CHK = false;
				flgPause = false;
				hide();
			}
		}

	}

	/**
	 * Pause menu, shown by message 1: resume, main menu, remove ad and music.
	 */
	public class pauseDialog extends Dialog implements View.OnClickListener {

		public pauseDialog(Context context) {
			super(ClassicActivity.this);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.pausedialouge);

			pauseResume = (ImageView) findViewById(R.id.resume);
			pauseMainMenu = (ImageView) findViewById(R.id.mainMenu);
			removeAd = (ImageView) findViewById(R.id.restart);
			pauseRestart = (ImageView) findViewById(R.id.restart);
			pauseMusic = (ImageView) findViewById(R.id.music);
			
			pauseResume.setOnClickListener(this);
			pauseMainMenu.setOnClickListener(this);
			removeAd.setOnClickListener(this);
			pauseRestart.setOnClickListener(this);
			pauseMusic.setOnClickListener(this);
			_ad = new AdView(ClassicActivity.this, AdSize.BANNER,
					"ADMOB_PUBLISHER_ID");
			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.pause);
				FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
						480, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);

				layout1.addView(_ad, adViewLayoutParams);
				AdRequest request1 = new AdRequest();
				_ad.loadAd(request1);
			} catch (Exception e) {
			}
			// Makes this activity hear when the pause banner loads, which sets ADRECEIVED.
			_ad.setAdListener(ClassicActivity.this);

		}

		@Override
		public void onClick(View v) {
			// Resume stamps endpause now and adds the whole paused span to pauseTime before
			// restarting the clock.
			if (v == pauseResume) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				flgPause = false;

				endpause = System.currentTimeMillis();

				pauseTime += (endpause - startpause);

				DIALOUGE_CHK = false;
				hide();
			} else if (v == pauseMainMenu) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				DIALOUGE_CHK = false;
				finish();

				try {
					FlurryAgent.onEndSession(ClassicActivity.this);
				} catch (Exception e) {
				}

				Intent GameStartxml = new Intent(ClassicActivity.this,
						GameStartxml.class);
				overridePendingTransition(R.anim.ppy_fade_in,
						R.anim.ppy_fade_out);
				startActivity(GameStartxml);

			} else if (v == removeAd) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				flgPause=true;
				
				String url="market://details?id=com.ralmero.jewelspro"; 
				Intent i = new Intent(Intent.ACTION_VIEW); 
				i.setData(Uri.parse(url)); 
				startActivity(i); 
			}

		}

	}

	private ImageView pauseRestart, pauseResume, pauseMainMenu, pauseMusic, restartBtn, submitScoretBtn,
			mainMenu1, okbtn, removeAd;
	ImageView yes, no;
	AnimatedSprite pause;
	Sprite pauseBlackbg;

	helpDialog helpDialog;
	CheckBox check;

	gameOverDialog gameOverDialouge1;
	
	PPYSocialChallengeRecord challengeRecord;
	private View challengeResultResume;
	displayChallengeResultDialog challengeResultDialog;
	Sprite gameOverTxt;
	public Sound gridGenerated;
	public boolean resumeChk;
	private Button papayaChallengeBtn;

	/**
	 * First-run help; its checkbox decides whether onLoadEngine shows it next time.
	 */
	public class helpDialog extends Dialog implements View.OnClickListener {

		public helpDialog(Context context) {
			super(ClassicActivity.this);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.arcadehelp);
			okbtn = (ImageView) findViewById(R.id.ok);

			check = (CheckBox) findViewById(R.id.arcadeCheck);

			okbtn.setOnClickListener(this);
			check.setOnClickListener(this);

		}

		@Override
		public void onClick(View c) {
			if (c == okbtn) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				flgPause = false;
				hide();
			} else if (c == check) {
				if (check.isChecked()) {
					check.setChecked(true);
					HELP_DIALOGUE = false;
					SavePreferences1("classichelp1", false);
				} else {
					check.setChecked(false);
					HELP_DIALOGUE = true;
					SavePreferences1("classichelp1", true);
				}

			}

		}

	}

	/**
	 * Result screen, shown by message 3 with the score, the time and the coin count.
	 */
	public class gameOverDialog extends Dialog implements View.OnClickListener {

		public gameOverDialog(Context context) {
			super(ClassicActivity.this);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.gameover);

			coinsTxt = (TextView) findViewById(R.id.coinsCount);
			coinsTxt.setText(""+LoadPreferences("totalgoldcoins"));
			restartBtn = (ImageView) findViewById(R.id.restart1);
			mainMenu1 = (ImageView) findViewById(R.id.mainmenu1);
			submitScoretBtn = (ImageView) findViewById(R.id.submitscore);
			papayaChallengeBtn = (Button) findViewById(R.id.sendchallenge);

			scoreTextView = (TextView) findViewById(R.id.score);
			timeTextView = (TextView) findViewById(R.id.time);
			restartBtn.setOnClickListener(this);
			mainMenu1.setOnClickListener(this);
			submitScoretBtn.setOnClickListener(this);
			papayaChallengeBtn.setOnClickListener(this);
			
			_ad = new AdView(ClassicActivity.this, AdSize.BANNER,
					"ADMOB_PUBLISHER_ID");
			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.gameover);
				FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
						480, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);

				layout1.addView(_ad, adViewLayoutParams);
				AdRequest request1 = new AdRequest();
				_ad.loadAd(request1);
			} catch (Exception e) {
			} 

		}

		@Override
		public void onClick(View v) {
			// Restart resets ClassicGrid's shared move counters and flags, the clock, the score
			// and the cell positions. Setting isLoaded to false and done to true makes the next
			// frame dismiss the dialogs and run the opening spin again, and resetGrid signals the
			// grid.
			if (v == restartBtn) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				grid.restartFlg = true;
				ClassicGrid.totalDownCount = 0;
				ClassicGrid.CompletedDownCount = 0;
				ClassicGrid.totalLeftCount = 0;
				ClassicGrid.CompletedLeftCount = 0;
				ClassicGrid.totalLeftSmallCount = 0;
				ClassicGrid.CompletedLeftSmallCount = 0;
				grid.IsMovingDown = false;
				grid.IsMovingLeft = false;
				grid.IsMovingLeftSmall = false;
				grid.emptyCheck = false;
				DIALOUGE_CHK = false;
				start = 0;
				endpause = 0;
				startpause = 0;
				pauseTime = 0;
				grid.score = 0;
				scoreTxt.setText("0");
				flgPause = false;
				shuffleElements();
				isLoaded=false;
				done = true;
				ClassicGrid.resetGrid =true;
				hide();
			} else if (v == mainMenu1) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				DIALOUGE_CHK = false;
				finish();

				try {
					FlurryAgent.onEndSession(ClassicActivity.this);
				} catch (Exception e) {
				}

				Intent GameStartxml = new Intent(ClassicActivity.this,
						GameStartxml.class);
				overridePendingTransition(R.anim.ppy_fade_in,
						R.anim.ppy_fade_out);
				startActivity(GameStartxml);
			} else if (v == submitScoretBtn) {
				try {
					if (GameStartxml.SOUND) {
						buttonSound.play();
					}
					int score = grid.score;
					PPYSocial.setScore(ClassicActivity.this, score, "jnjGLobalScoreBoard");
					PPYSocial.showLeaderboard(ClassicActivity.this, "jnjGLobalScoreBoard", true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(v == papayaChallengeBtn) {
			Intent papayaChallengeIntent = new Intent(ClassicActivity.this, ChallengeSendDemoActivity.class);
			JSONObject payloadJson = new JSONObject();
			try {
				payloadJson.put("challenged_score", grid.score);
				payloadJson.put("challenged_time", (minutes*(60) + seconds));
				papayaChallengeIntent.putExtra("challenge_payload", payloadJson.toString());
				papayaChallengeIntent.putExtra("challenge_id", 119);
				startActivity(papayaChallengeIntent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		}
	}
	/**
	 * Shows the challenge outcome text set in message 3; resume adds the paused span just as the
	 * pause dialog does.
	 */
	public class displayChallengeResultDialog extends Dialog implements View.OnClickListener {

		public displayChallengeResultDialog(Context context) {
			super(ClassicActivity.this);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.challengeresltdialog);

			challengeResultResume = (ImageView) findViewById(R.id.resume);
			resultmessage = (TextView) findViewById(R.id.resultmessage);
			challengeResultResume.setOnClickListener(this);

			_ad = new AdView(ClassicActivity.this, AdSize.BANNER,
					"ADMOB_PUBLISHER_ID");
			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.pause);
				FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
						480, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);

				layout1.addView(_ad, adViewLayoutParams);
				AdRequest request1 = new AdRequest();
				_ad.loadAd(request1);
			} catch (Exception e) {
			}
			_ad.setAdListener(ClassicActivity.this);
			
		}

		@Override
		public void onClick(View v) {
			if (v == challengeResultResume) {

				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				endpause = System.currentTimeMillis();

				pauseTime += (endpause - startpause);

				DIALOUGE_CHK = false;
				hide();
				hide();
				
			}else if(v==removeAd){
				if(GameStartxml.SOUND)
					buttonSound.play();
				
				String url="http://www.amazon.com/gp/mas/dl/android?p="+getPackageName(); 
				Intent i = new Intent(Intent.ACTION_VIEW); 
				i.setData(Uri.parse(url)); 
				startActivity(i); 
			}

		}

	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages run on the UI
	 * thread. This is how the update thread shows dialogs.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Message 0, from onLoadEngine, shows the loading dialog.
			case 0:
				onWindowFocusChanged(true);
				loadingdialouge.show();
				break;
				
			case 1:
				d.show();
				break;
				
			// Message 3, on game over: fills the result labels, shows the result dialog and, when
			// a challenge is active, reports the outcome.
			case 3:
		         
		         scoreTextView.setText(""+grid.score);
		         timeTextView.setText(minutes+":"+seconds);
		         
		         tempScoreTxt.setText("0");
		         
				coinsTxt.setText(""+LoadPreferences("totalgoldcoins"));
				gameOverDialouge1.show();
				if(challengeRecord!=null)
				{
					try {
						JSONObject payloadJson = new JSONObject(challengeRecord.getPayload());
						
						    int challengedScore =  payloadJson.getInt("challenged_score");
				    		int challengedTime = payloadJson.getInt("challenged_time");
				    		// A loss is a lower score, or an equal score in more seconds. With a
				    		// challenge of 800 in 90 s, 800 in 95 s fails, 801 wins, and 800 in 85
				    		// s matches neither branch, so no status is sent.
				    		if (grid.score < challengedScore || ( grid.score == challengedScore && challengedTime < (minutes*60+seconds))) {
				    			PPYSocialChallengeService.getInstance().updateChallengeStatus(challengeRecord.getRecordID(), 3,// 3: failed, 2: won
				    					new PPYSocialQuery.QueryDelegate() {
				    						public void onQueryResponse(PPYSocialQuery pq, JSONObject result) {
						    		        	// Clearing the record makes the outcome report only
						    		        	// once per challenge.
						    		        	challengeRecord=null;
						    		        	resultmessage.setText("Challenge Failed");
				    					        challengeResultDialog.show();
				    						}
				    						public void onQueryFailed(PPYSocialQuery pq, String errMsg) {
				    		        		Toast.makeText(ClassicActivity.this, "Unable to Update"+errMsg, Toast.LENGTH_LONG).show();
				    		        	}
				    			});
				    		} else if (grid.score > challengedScore) {
				    			PPYSocialChallengeService.getInstance().updateChallengeStatus(challengeRecord.getRecordID(), 2,
				    					new PPYSocialQuery.QueryDelegate() {
				    						public void onQueryResponse(PPYSocialQuery pq, JSONObject result) {
						    		        	challengeRecord=null;
						    		        	resultmessage.setText("Challenge Won");
				    					        challengeResultDialog.show();
				    						}
				    						public void onQueryFailed(PPYSocialQuery pq, String errMsg) {
				    		        		Toast.makeText(ClassicActivity.this, "Unable to Update"+errMsg, Toast.LENGTH_LONG).show();
				    		        	}
				    			});
				    		}
					} catch (JSONException e) {
					}
					
				}
				break;
				
			case 6:
				kb.show();
				break;

			// Message 4 and any other unmatched number close the loading dialog and the pause
			// dialog.
			default:

				loadingdialouge.dismiss();

				try {
					d.dismiss();
				} catch (Exception e) {

				}

				break;
			}

			super.handleMessage(msg);
		}

	};

	/**
	 * Set to 1 by onPause so onResume knows to reopen the pause menu.
	 */
	int pause_chk = 0;

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Scales a sprite from a 480 by 854 design to the screen; 240 wide on a 720-wide screen gives
	 * 360.
	 */
	private void setScale(Sprite s, float currentWidth, float currentHeight) {
		currentWidth = currentWidth / 480 * 100;
		currentWidth = (currentWidth / 100) * CAMERA_WIDTH;
		s.setWidth(currentWidth);

		currentHeight = currentHeight / 854 * 100;
		currentHeight = (currentHeight / 100) * CAMERA_HEIGHT;
		s.setHeight(currentHeight);

	}

	@Override
	protected int getLayoutID() {
		return R.layout.gamegl;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		// Runs once the layout from getLayoutID is in place, so adLayout can be found and the
		// PlacePlay ad set up here.
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		setupAdLayout();
		return R.id.xmllayoutRenderSurfaceView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setCatalogIntentName("com.ralmero.jewelsfree");

		FlurryAgent.enableAppCircle();
		// Opens an analytics session on every start; the quit paths in the dialogs end it.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");

		FlurryAgent.logEvent("ArcadeActivity", true);

		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
	}
	
	/**
	 * Falls back to the AdMob banner when the PlacePlay ad request fails.
	 */
	@Override
	public void pA_RequestAdFail() {
		try {
			// Uses the banner from the main layout, with this activity as its listener so
			// ADRECEIVED can be set.
			_ad=(AdView) findViewById(R.id.adView);
	    	_ad.setAdListener(this);
			 _ad.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void pA_RequestAdSuccess() {

	}

	/**
	 * Adds a PlacePlay ad layout to the adLayout and requests an ad.
	 */
	private void setupAdLayout() {
		try {
			int diWidth = 320; // The width of the ad display
			int diHeight = 50; // The height of the ad display

			float density = getResources().getDisplayMetrics().density;

			pALayout = new PALayout(this, "PLACEPLAY_APP_ID");
			ViewGroup.LayoutParams pALayoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			pALayout.setLayoutParams(pALayoutParams);

			pALayout.setPAAdListener(this);

			// The maximum ad size is scaled by the screen density
			pALayout.setMaxWidth((int) (diWidth * density));
			// Example: density 1.5 gives a limit of 480 by 75 pixels.
			pALayout.setMaxHeight((int) (diHeight * density));

			pALayout.setVisibility(View.VISIBLE);

			adLayout.addView(pALayout);
			pALayout.requestAd(true);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	@Override
	public void pA_WillDismissAdBrowser() {

	}

	@Override
	public void pA_WillLeaveActivity(boolean didUseStore) {

	}

	@Override
	public void onPause() {
		
		// Stops the clock and marks the pause so that onResume can reopen the pause menu.
		flgPause = true;
		pause_chk = 1;
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(pause_chk == 1){
			// The pause menu is shown only when no other dialog is up; the single & evaluates all
			// three checks.
			if(!gameOverDialouge1.isShowing() & !kb.isShowing() & !helpDialog.isShowing()){
				handler.sendEmptyMessage(1);
			}
			pause_chk = 0;
		}
		
		super.onResume();
	}

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {
		ADRECEIVED=true;
	}

	/**
	 * Places the 64 cells row by row, Height apart from startY, resets x to startX after each row,
	 * and marks each cell visible and unchecked with its row and col.
	 */
	public void generateGrid() {
		float cx = 0;
		int textureCount = 0;
		ry = 0;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {

				try {

					grid.array[i][j].setPosition(cx, ry + startY);
					grid.array[i][j].row=i;
					grid.array[i][j].col=j;
					grid.array[i][j].check=false;
					grid.array[i][j].setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}

				cx += Width;

			}
			cx = startX;
			ry += Height;
			textureCount++;
			if (textureCount > textureList.size() - 1)
				textureCount = 0;
		}
	}

	/**
	 * Puts every cell back at its home place, startX + j * Width and startY + i * Height, and
	 * clears its move flags. With Width 58 and startX 4, cell (2,3) goes to x 178.
	 */
	public void shuffleElements() {
		float cx = startX;
		float ry = startY;

		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {

				grid.array[i][j].check = false;
				grid.array[i][j].setVisible(true);
				grid.array[i][j].setPosition(cx, ry);
				grid.array[i][j].setTop(ry);
				grid.array[i][j].setLeft(cx);
				grid.array[i][j].movedown=false;
				grid.array[i][j].moveleft=false;
				grid.array[i][j].row=i;
				grid.array[i][j].col=j;
				cx += Width;

			}
			cx = startX;
			ry += Height;

		}
	}

	/**
	 * isLoaded stays false until the first frame after a load or restart; when isGameAlive is
	 * false, the next frame finishes the activity.
	 */
	boolean isLoaded = false;
	boolean isGameAlive = true;
	
	/**
	 * Reads each id's flag from the achievements preferences, defaulting to false, and keeps one
	 * editor for later unlocks.
	 */
	void loadAchievementData() {
		achievementPrefs = getSharedPreferences("achievements", Context.MODE_PRIVATE);
		achievementPrefsEditor = achievementPrefs.edit();
		for (int i = 0; i < achievementsIDs.length; i++) {
			achievementUnlockMap.put(achievementsIDs[i], achievementPrefs.getBoolean("unlocked_achievement" + achievementsIDs[i], false));
		}
	}

	/**
	 * Loads the achievement and unlocks it only if the server says it is still locked. On a new
	 * unlock it shows a newsfeed post, then saves the flag and updates the map. If the server
	 * already has it unlocked, nothing is cached, so the score check may call this again.
	 */
	void unlockAchievement(int achievementToUnlock) {
		PPYAchievementDelegate delegate1 = new PPYAchievementDelegate() {
			
			String achievementTitle;
			PPYAchievement ppyAchievement;

			public void onUnlockSuccess(Boolean newUnlock) {
				if (newUnlock) {
			        PPYPostNewsfeedDialog dialog = new PPYPostNewsfeedDialog(ClassicActivity.this, achievementTitle+" is unlocked.");
			        dialog.show();
			        achievementPrefsEditor.putBoolean("unlocked_achievement"+ppyAchievement.getId(), true);
			        achievementPrefsEditor.commit();
					achievementUnlockMap.put(ppyAchievement.getId(), true);
				}
			}

			public void onListSuccess(List<PPYAchievement> paramList) {}

			public void onListFailed() {}

			public void onDownloadIconSuccess(Bitmap paramBitmap) {}

			public void onLoadSuccess(PPYAchievement ppyAchievement) {
				if (!ppyAchievement.isUnlocked()) {
					this.ppyAchievement = ppyAchievement;
					achievementTitle = ppyAchievement.getTitle().toString();
					ppyAchievement.unlock(this);
				}
			}
		};
		
		PPYSocial.loadAchievement(this, achievementToUnlock, delegate1);

	}
}
