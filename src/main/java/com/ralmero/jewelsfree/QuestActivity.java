/*
 * Runs a timed 8x8 jewel board: the engine callbacks onLoadEngine, onLoadResources and onLoadScene
 * build the camera, sounds, textures and a QuestGrid, and one scene update handler then drives the
 * game frame by frame. That handler counts checkSecond down from 21 once per elapsed second and
 * refills it whenever grid.selected is set. It shows swap hints at 15, 10 and 5, plays a hurry-up
 * banner at 5, unlocks score achievements, and at zero saves scores and ends the round. Because it
 * runs on the engine's update thread, it posts numbered messages to a Handler that shows or
 * dismisses the inner dialog classes on the UI thread. Flags such as flgPause and DIALOUGE_CHK and
 * the pause timestamps are shared between the dialogs and the update handler, while scores, coins
 * and settings persist in the "jewels" and "achievements" preference files.
 */
package com.ralmero.jewelsfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.papaya.social.PPYSocialQuery.QueryDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.PathModifier;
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

public class QuestActivity extends LayoutGameActivity implements AdListener {

	/**
	 * Screen size in pixels, filled in onLoadEngine and used by getX, getY and setScale to map
	 * 480-wide design coordinates onto the real display.
	 */
	static int CAMERA_WIDTH;
	static int CAMERA_HEIGHT;
	private SmoothCamera mSmoothCamera;
	Scene scene;
	/**
	 * True until the first frame plays the grid sound and starts the cell rotation; the restart
	 * button sets it back so a new round replays that intro.
	 */
	private boolean done = true;
	public static Sound singleTouch;
	TextureRegion hurryUpRegion;
	public static Sound wrongTouch;
	public static Sound gameOver;
	public static Sound burstSound;
	public static Sound hurryUpSound;
	public static Sound buttonSound;
	public static Sound swapSound;
	public static Sound moveDown;
	public static ArrayList<Sprite> ss;
	ArrayList<Textures> textureList;
	ArrayList<Sprite> list;
	Sprite background, bkground, gameOverTxt, mainMenu, restart, music, sound,
			newBtn;
	Sprite submitScore;
	Sprite restart1;
	QuestGrid grid;
	Context context;
	Color color;
	/**
	 * Banner state machine: moveLeft is true while the hurry-up banner is animating, moveLeftFlg
	 * allows it to start again (cleared when it starts, set again on each grid.selected), pathFlg
	 * marks that the exit path is already registered, and moveUpFlg switches from growing to
	 * shrinking.
	 */
	private boolean moveLeft = false;
	private boolean moveLeftFlg = true;
	private boolean pathFlg;
	private boolean moveUpFlg;
	public static Sound backgroundSound;
	public boolean ADRECEIVED = false;
	gameOverDialog gameOverDialouge1;
	Dialog dialouge;
	keyBackDialog kb;
	LoadingDialog loadingdialouge;
	helpDialog helpDialog;
	/**
	 * While true, the pause button ignores touches; it is set during the grid intro, while any
	 * dialog is open and when the countdown reaches zero.
	 */
	public static boolean DIALOUGE_CHK = false;
	public static boolean QUEST_HELP = false;
	public static boolean CHALLENGE_HELP = false;
	public static boolean HELP_DIALOGUE = true;
	/**
	 * Best quest score, loaded from the "QuestScore" key and rewritten only when a finished round
	 * beats it.
	 */
	public int QuestScore = 0;
	int flag = 0;
	/**
	 * Elapsed play time is now minus start minus pauseTime, so time spent in dialogs is
	 * subtracted; start stays 0 until the first unpaused frame sets it.
	 */
	public long start = 0, pauseTime = 0, miliseconds = 0;
	/**
	 * Static and reused: set to whole elapsed seconds, then reduced modulo 60, so after 75 s of
	 * play it holds 15 with minutes at 1.
	 */
	public static int seconds;
	private int minutes;
	int i = 0;
	int x = 0;
	int y = 0;
	/**
	 * Per-move countdown in seconds; it drops by one each time the seconds value changes and
	 * returns to 21 on every grid.selected, on game over and on restart.
	 */
	int checkSecond = 21;
	int tempMinutes = 0, tempSecond = 0;
	/**
	 * Current hurry-up banner scale, raised by 0.05 per frame to 2 and then lowered by 0.03 per
	 * frame; the path-finished listener puts it back to 1.
	 */
	float scalevalue = 1;
	ImageView removeAd;

	Random r;
	int rand = 0;
	String timeStr = "";
	String s = "";
	String score = "";
	String bonus = "";
	float temp = 0;
	int count = 0;
	boolean isLoaded = false;
	TextView scoreTextView;
	TextView coinsTxt;
	TextView timeTextView;
	TextView levelTextView;
	ImageView yes, no;
	ChangeableText scoreTxt;
	ChangeableText time;
	public Sound gridGenerated;
	ImageView submitScoretBtn;
	ImageView mainMenu1;
	ImageView restartBtn;
	ImageView highScoreBtn;
	CheckBox check;
	private int startX;
	private int startY;
	/**
	 * Once false, the next frame unregisters updateHandler, detaches the scene and finishes the
	 * activity.
	 */
	boolean isGameAlive = true;
	/**
	 * startpause is refreshed on every unpaused frame, so it holds the time of the last frame
	 * before a pause; endpause is refreshed on every paused frame or set by the resume button, and
	 * their difference is added to pauseTime.
	 */
	public long endpause;
	public long startpause;
	PathModifier pm;
	Box b;
	String[] textrueRegionNames;
	/**
	 * While true, the clock stops advancing; it is set by the pause message, the back key, the
	 * help dialog and game over.
	 */
	private boolean flgPause;
	Sprite pauseBlackbg;
	Sprite pauseText;
	Sprite resume;
	AnimatedSprite pause;
	private Button papayaChallengeBtn;
	AdView _ad;
	private Font mFont2;
	private BitmapTextureAtlas mFontTexture;
	public ITexture mFontTexture2;
	private int gridwidth;
	private int gridHeight;
	private float Width;
	private float Height;
	displayChallengeResultDialog challengeResultDialog;
	private View challengeResultResume;
	private TextView resultmessage;
	public boolean resumeChk;
	float scaleValueTemp;
	AnimatedSprite timeSheet;
	Sprite b1, b2;
	TiledTextureRegion appleRegion;
	TiledTextureRegion appleRegion2;
	IUpdateHandler updateHandler;
	PPYSocialChallengeRecord challengeRecord;

	TiledTextureRegion scoreSheetRegion;

	SharedPreferences achievementPrefs;
	SharedPreferences.Editor achievementPrefsEditor;

	boolean unlockedAchievementJewelsLover,
			unlockedAchievementJewelsHunter, unlockedAchievementJewelsMiner,
			unlockedAchievementJewelsCollector,
			unlockedAchievementMegaJewelsCollector,
			unlockedAchievementExpertJewelsCollector,
			unlockedAchievementExpertJewelsMiner,
			unlockedAchievementProfessionalJewelsCollector;

	/**
	 * Reads which achievements were unlocked on earlier runs; the keys are "unlocked_achievement"
	 * plus the achievement id, the same keys that unlockAchievement writes. This also creates
	 * achievementPrefsEditor, so it has to run before any unlock callback.
	 */
	void loadAchievementData() {
		SharedPreferences achievementPrefs = this.getSharedPreferences("achievements",
				Activity.MODE_PRIVATE);
		achievementPrefsEditor = achievementPrefs.edit();

		unlockedAchievementJewelsLover = achievementPrefs.getBoolean(
				"unlocked_achievement2057", false);

		unlockedAchievementJewelsHunter = achievementPrefs.getBoolean(
				"unlocked_achievement2058", false);

		unlockedAchievementJewelsMiner = achievementPrefs.getBoolean(
				"unlocked_achievement2059", false);

		unlockedAchievementJewelsCollector = achievementPrefs.getBoolean(
				"unlocked_achievement2139", false);

		unlockedAchievementMegaJewelsCollector = achievementPrefs.getBoolean(
				"unlocked_achievement2140", false);

		unlockedAchievementExpertJewelsCollector = achievementPrefs.getBoolean(
				"unlocked_achievement2141", false);

		unlockedAchievementExpertJewelsMiner = achievementPrefs.getBoolean(
				"unlocked_achievement2142", false);

		unlockedAchievementProfessionalJewelsCollector = achievementPrefs
				.getBoolean("unlocked_achievement2143", false);

	}

	/**
	 * Writes an int to the "jewels" preference file and commits it synchronously on the calling
	 * thread.
	 */
	private void SavePreferences(String key, int value) {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"jewels", Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	private void SavePreferences1(String key, boolean value) {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"jewels", Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Missing keys read as -1, so with no stored "QuestScore" a first round scoring 0 still counts
	 * as a new best.
	 */
	private int LoadPreferences(String key) {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"jewels", Activity.MODE_PRIVATE);
		return sharedPreferences.getInt(key, -1);
	}

	/**
	 * Same file as LoadPreferences but a missing key reads as 0; used for the coin total so the
	 * first +5 gives 5.
	 */
	private int LoadPreferences3(String key) {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"jewels", Activity.MODE_PRIVATE);
		return sharedPreferences.getInt(key, 0);
	}

	/**
	 * Created on the activity's thread, so messages posted from the engine update thread are
	 * handled on the UI thread where dialogs and views can be touched. Codes: 0 shows loading, 1
	 * pauses, 3 game over, 6 back dialog, 9 time warning, and any other code (the update handler
	 * sends 4) dismisses the loading and pause dialogs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				onWindowFocusChanged(true);
				loadingdialouge.show();
				break;
			case 6:
				kb.show();
				break;
			case 3:
				// The game-over dialog's text views are filled just before it shows, from the
				// score and clock values of the finished round.
				scoreTextView.setText("" + grid.score);
				timeTextView.setText(minutes + ":" + seconds);
				coinsTxt.setText("" + LoadPreferences3("totalgoldcoins"));
				Toast.makeText(QuestActivity.this,
						""
								+ QuestActivity.this
										.LoadPreferences3("totalgoldcoins"), 2)
						.show();
				gameOverDialouge1.show();

				// challenge
				if (challengeRecord != null) {
					int challengedScore;
					try {
						JSONObject payloadJson = new JSONObject(
								challengeRecord.getPayload());
						challengedScore = payloadJson.getInt("challenged_score");
						// Status 3 is sent when the score falls short and status 2 when it meets
						// or beats the target; the result dialog opens only after the server
						// answers.
						if (grid.score < challengedScore) {
							PPYSocialChallengeService
									.getInstance()
									.updateChallengeStatus(
											challengeRecord.getRecordID(),
											3,
											new QueryDelegate() {
												@Override
												public void onQueryResponse(
														PPYSocialQuery query,
														JSONObject obj) {
													// Cleared only after the server accepts the status.
													// A failed update keeps `challengeRecord`, so the
													// next game over tries again.
													challengeRecord = null;
													resultmessage
															.setText("Challenge Failed");
													challengeResultDialog
															.show();
												}

												@Override
												public void onQueryFailed(
														PPYSocialQuery query,
														String reason) {
													Toast.makeText(
															QuestActivity.this,
															"Unable to Update"
																	+ reason,
															Toast.LENGTH_LONG)
															.show();
												}
											});
						} else if (grid.score >= challengedScore) {
							PPYSocialChallengeService
									.getInstance()
									.updateChallengeStatus(
											challengeRecord.getRecordID(),
											2,
											new QueryDelegate() {
												@Override
												public void onQueryResponse(
														PPYSocialQuery query,
														JSONObject obj) {
													challengeRecord = null;
													resultmessage
															.setText("Challenge Won");
													challengeResultDialog
															.show();
												}

												@Override
												public void onQueryFailed(
														PPYSocialQuery query,
														String reason) {
													Toast.makeText(
															QuestActivity.this,
															"Unable to Update"
																	+ reason,
															Toast.LENGTH_LONG)
															.show();
												}
											});
						}
					} catch (JSONException e) {

					}
				}

				break;
			case 1:
				// Stops the clock before the pause dialog opens; the dialog's resume button clears
				// it again.
				flgPause = true;
				d.show();
				break;
			case 9:
				Toast.makeText(context, "Think fast. Running out of Time.", 0)
						.show();
				break;
			default:
				// Code 4 from the first frame lands here, closing the loading dialog once the
				// scene is running.
				loadingdialouge.dismiss();
				d.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};

	int pause_chk = 0;

	/**
	 * Empties the Box's current atlas and loads a new asset into it as a c by r tiled sheet at the
	 * origin; only the atlas contents change while the Box keeps its region, so the new image must
	 * follow the same tile layout.
	 */
	public void changeTexture(Box s, String newTextureAssetName, int w, int h,
			int c, int r) {

		((BitmapTextureAtlas) s.getTextureRegion().getTexture())
				.clearTextureAtlasSources();

		BitmapTextureAtlas atlas = ((BitmapTextureAtlas) s.getTextureRegion()
				.getTexture());
		BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas,
				context, newTextureAssetName, 0, 0, c, r);
	}

	/**
	 * Single-image form of changeTexture: clears the sprite's atlas and draws the new asset at its
	 * origin.
	 */
	public void changeTexture1(Sprite s, String newTextureAssetName, int w,
			int h) {

		((BitmapTextureAtlas) s.getTextureRegion().getTexture())
				.clearTextureAtlasSources();

		BitmapTextureAtlas atlas = ((BitmapTextureAtlas) s.getTextureRegion()
				.getTexture());
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context,
				newTextureAssetName, 0, 0);

	}

	/**
	 * Each call creates and loads its own atlas, sized by the caller to hold the whole image at
	 * position 0,0.
	 */
	public TextureRegion addSpriteTexture(String image_name, int width,
			int height) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		getTextureManager().loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(atlas, this, image_name, 0, 0);
	}

	/**
	 * Splits the image into column by rows equal tiles; for example selection1.png in a 2048x512
	 * atlas as 6x2 gives 12 frames.
	 */
	public TiledTextureRegion addAnimatedSpriteTexture(String image_name,
			int width, int height, int column, int rows) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		getTextureManager().loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(atlas, getApplicationContext(),
						image_name, 0, 0, column, rows);
	}

	/**
	 * Missing boolean keys read as true, so the help dialog shows until the player ticks its
	 * checkbox.
	 */
	private boolean LoadPreferences2(String key) {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"jewels", Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, true);

	}

	/**
	 * Runs before onLoadResources and onLoadScene, so the dialogs, screen size and camera set here
	 * are ready for them.
	 */
	@Override
	public Engine onLoadEngine() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"jewels", Activity.MODE_PRIVATE);
		// The game counter defaults to 1, so the mode flag is true when the stored count is 1, 6,
		// 11 and so on; with no stored value it is true and 2 is then saved.
		if (sharedPreferences.getInt("GamePlayedTotal", 1) % 5 == 1) {
			ClassicActivity.CLASSIC_MODE_PLAYED = true;
		} else {
			ClassicActivity.CLASSIC_MODE_PLAYED = false;
		}
		// every start counts one game
		sharedPreferences.edit().putInt("GamePlayedTotal",
				sharedPreferences.getInt("GamePlayedTotal", 1) + 1).commit();
		QUEST_HELP = LoadPreferences2("questhelp1");
		kb = new keyBackDialog(this);
		d = new pauseDialog(this);
		d.setCancelable(false);
		loadingdialouge = new LoadingDialog(this);
		loadingdialouge.setCancelable(false);
		helpDialog = new helpDialog(this);
		helpDialog.setCancelable(false);
		challengeResultDialog = new displayChallengeResultDialog(this);
		challengeResultDialog.setCancelable(true);
		// When help is due, the clock starts paused and the help dialog's OK button releases it.
		if (QUEST_HELP) {
			flgPause = true;
			helpDialog.show();
		}
		gameOverDialouge1 = new gameOverDialog(this);
		gameOverDialouge1.setCancelable(false);
		// Posted rather than shown directly so it runs after this callback, through the same path
		// as other dialog requests.
		handler.sendEmptyMessage(0);
		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The camera and resolution policy take the full display size, so one camera unit is one
		// pixel.
		CAMERA_HEIGHT = displaymetrics.heightPixels;
		CAMERA_WIDTH = displaymetrics.widthPixels;

		final ZoomCamera camera = new ZoomCamera(0, 0, CAMERA_WIDTH,
				CAMERA_HEIGHT);
		final EngineOptions EO = new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), camera).setNeedsSound(true);
		// Touch events are delivered on the update thread, the same thread as the scene update
		// handler, so touch code and the frame loop share state without crossing threads.
		EO.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(EO);

	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
	}

	@Override
	public void onLoadResources() {
		// Base paths must be set before any createFromAsset call below, since asset names are
		// resolved against them.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("fonts/");
		DIALOUGE_CHK = false;

		// The pending challenge is taken over from the static slot and the slot is cleared, so it
		// applies to only this one game.
		challengeRecord = GameStartxml.challengeRecord;
		if (challengeRecord != null) {
			GameStartxml.challengeRecord = null;

		}

		loadAchievementData();
		BlitzActivity.checkSecond = 60;
		try {
			singleTouch = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "buttonsound.ogg");
			wrongTouch = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "wrongtouch.ogg");
			gameOver = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "levelfaild.ogg");
			burstSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "burst.ogg");
			buttonSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "buttonsound.ogg");
			swapSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "swap.ogg");
			gridGenerated = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "grid.ogg");
			moveDown = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "movedown.ogg");
			hurryUpSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "hurryup.ogg");
		} catch (final Exception e) {
		}

		scene = new Scene();
		context = this;
		// Top-left corner of the board: 1% of the width and 21.875% of the height, which is 4,175
		// on a 480x800 screen.
		startX = (int) (0.0100 * CAMERA_WIDTH);
		startY = (int) (0.21875 * CAMERA_HEIGHT);
		hintTextureRegion = addAnimatedSpriteTexture("selection1.png", 2048,
				512, 6, 2);
		// One hint sprite is built here and reused; the update handler attaches it when a move is
		// found and detaches it when its animation stops.
		hintSprite = new AnimatedSprite(0, 0, hintTextureRegion);
		textureList = new ArrayList<Textures>();
		// The five 128x128 jewel images given to QuestGrid as the cell textures.
		textureList.add(new Textures("01.png", 128, 128));
		textureList.add(new Textures("02.png", 128, 128));
		textureList.add(new Textures("03.png", 128, 128));
		textureList.add(new Textures("04.png", 128, 128));
		textureList.add(new Textures("05.png", 128, 128));
		// Background atlas is 512x1024 and the sprite is then stretched to the full camera size.
		Sprite backgroundSprite = new Sprite(0, 0, addSpriteTexture("bgQuest.jpg", 512, 1024));
		scene.attachChild(backgroundSprite);
		backgroundSprite.setHeight(CAMERA_HEIGHT);
		backgroundSprite.setWidth(CAMERA_WIDTH);
		hurryUpRegion = addSpriteTexture("hurryup.png", 256, 256);
		// Starts 200 pixels left of the screen at mid-height, where the banner animation begins
		// its slide.
		hurryUp = new Sprite(-200, CAMERA_HEIGHT/2, hurryUpRegion);

		scoreSheetRegion = addAnimatedSpriteTexture("hurryupbtn.png", 512, 64,
				2, 1);
		// The 2-frame sheet behind the clock; frame 0 is idle and the update handler animates both
		// frames during the last seconds.
		timeSheet = new AnimatedSprite(getX(180), getY(117), scoreSheetRegion);
		timeSheet.setWidth(getX(128));
		timeSheet.setHeight(getY(56));

		// A missing key gives -1 here, which any finished round beats.
		QuestScore = LoadPreferences("QuestScore");
		try {
			mFontTexture = new BitmapTextureAtlas(256, 256,
					TextureOptions.BILINEAR);

			// Font size is 24 design pixels scaled to screen width by getX.
			this.mFont2 = FontFactory.createFromAsset(this.mFontTexture, this,
					"FRHND471_0.TTF", getX(24), true, Color.BLACK);
			this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
			this.mEngine.getFontManager().loadFont(this.mFont2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public Scene onLoadScene() {
		// Always true here, overriding the value chosen in onLoadEngine.
		ClassicActivity.CLASSIC_MODE_PLAYED = true;
		// Trailing spaces reserve room, since a ChangeableText cannot show more characters than
		// its initial text held.
		scoreTxt = new ChangeableText(getX(20), getY(130), this.mFont2, "0"
				+ "       ");
		time = new ChangeableText(getX(275), getY(130), this.mFont2,
				" 0:00 ");
		// The board fills 97.5% of the width and 57.75% of the height; each cell is an eighth of
		// that with integer division, so 480x800 gives cells of 58 by 57 pixels.
		gridwidth = (int) (0.975 * CAMERA_WIDTH);
		gridHeight = (int) (0.5775 * CAMERA_HEIGHT);
		Width = (gridwidth / 8);
		Height = (gridHeight / 8);
		// The hint covers three by three cells so it can be centred on one cell with a one-cell
		// margin.
		hintSprite.setWidth(Width * 3);
		hintSprite.setHeight(Height * 3);
		// QuestGrid receives the scene and texture manager and builds an 8 by 8 board from
		// textureList at startX, startY.
		grid = new QuestGrid(mEngine, scene, getTextureManager(), startX,
				startY, 8, 8, textureList, this);

		pause = new AnimatedSprite(getX(410), getY(115), addAnimatedSpriteTexture(
				"pause.png", 128, 64, 2, 1)) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Touches are ignored while DIALOUGE_CHK is set; otherwise frame 1 shows the
				// pressed state on down or move and frame 0 on release.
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
						// Without a loaded ad the remove-ad button in the pause dialog is hidden;
						// removeAd is only set once the pause dialog exists, hence the catch.
						if (!ADRECEIVED) {
							try {
								removeAd.setVisibility(View.INVISIBLE);

							} catch (Exception e) {
							}
						}
						// The dialog is opened through the handler because this runs on the update
						// thread.
						handler.sendEmptyMessage(1);

						break;
					case TouchEvent.ACTION_MOVE:
						pause.setCurrentTileIndex(1);
						break;
					default:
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

		scene.attachChild(timeSheet);
		scene.attachChild(scoreTxt);
		scene.attachChild(time);
		scene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (d.isShowing()) {

				}

				// First frame only: sends code 4 to dismiss the loading dialog, then, if done is
				// still set, blocks the pause button and sets every cell's rotate flag with angle
				// 0 for QuestGrid to play the intro.
				if (!isLoaded) {
					handler.sendEmptyMessage(4);
					isLoaded = true;
					if (done) {
						DIALOUGE_CHK = true;
						done = false;
						if (GameStartxml.SOUND) {
							gridGenerated.play();
						}
						for (int i = 0; i < 8; ++i) {
							for (int j = 0; j < 8; ++j) {
								grid.array[i][j].rotate = true;
								grid.array[i][j].angle = 0;

							}
						}
					}
				}

				if (!isGameAlive) {
					try {
						scene.unregisterUpdateHandler(updateHandler);
						scene.detachChildren();
						scene.detachSelf();
					} catch (Exception e) {

					}
					finish();
				}

				// Clock update runs only while unpaused; start is fixed on the first such frame.
				// Example: start 1000, now 47000, pauseTime 6000 gives 40000 ms, so seconds 40 and
				// minutes 0.
				if (!flgPause) {
					if (QuestActivity.this.start == 0) {
						QuestActivity.this.start = System.currentTimeMillis();
					}
					QuestActivity.this.miliseconds = System
							.currentTimeMillis()
							- QuestActivity.this.start
							- QuestActivity.this.pauseTime;
					QuestActivity.seconds = (int) (QuestActivity.this.miliseconds / 1000f);

					QuestActivity.this.minutes = QuestActivity.seconds / 60;

					seconds = seconds % 60;
					// Keeps startpause at the last running frame so a later pause can measure its
					// length from here.
					QuestActivity.this.startpause = System.currentTimeMillis();

					// Shows the text built on the previous frame, so the clock label trails the
					// countdown by one frame.
					time.setText(timeStr);

					// Pause touches open again during any second whose value modulo 60 is 0, which
					// includes the first second of play.
					if (seconds == 0) {
						DIALOUGE_CHK = false;
					}
				} else {
					// While paused, endpause follows the current time so the back dialog's "no"
					// button can add endpause minus startpause to pauseTime.
					QuestActivity.this.endpause = System.currentTimeMillis();

				}
				// Runs once per change of the seconds value, not per frame. From 21, the first
				// change gives 20 and the sixteenth gives 5, where the banner and the last hint
				// fire.
				if (checkSecond > 0 && tempSecond != seconds) {
					checkSecond--;
					// At 5 seconds the clock sheet starts blinking with 100 ms frames for 30
					// loops, and the banner starts once per countdown because moveLeftFlg is
					// cleared until the next grid.selected.
					if (checkSecond == 5) {
						timeSheet.animate(100, 30);
						if(moveLeftFlg){
						try {
							if (GameStartxml.SOUND)
								hurryUpSound.play();
							moveLeftFlg = false;
							moveLeft = true;
							hurryUp.reset();
							hurryUp.setScale(1);
							hurryUp.setPosition(-200,
									QuestActivity.CAMERA_HEIGHT / 2);
							scene.attachChild(hurryUp);
							pathFlg = false;
						} catch (Exception e) {
						}
						}

					} else if (timeSheet.isAnimationRunning()) {
						timeSheet.stopAnimation();
						timeSheet.setCurrentTileIndex(0);
					}

					// Hint scan at 15, 10 and 5 seconds: row by row, each cell's type is compared
					// with patterns one swap away from three in a line; for example cells j+2 and
					// j+3 of the same type mean moving cell j right completes a row.
					if (checkSecond == 15 || checkSecond == 10
							|| checkSecond == 5) {

						boolean forEndFlag = false;
						try {

							boolean temp = false;
							for (int i = 0; i < grid.gRows; ++i) {
								int type = 0;
								for (int j = 0; j < grid.gCols; ++j) {
									temp = false;
									// HINT_SPRITE always follows the scan, so after a hit it is
									// the cell where the scan stopped.
									HINT_SPRITE = grid.array[i][j];
									type = grid.array[i][j].type;
									// Indexes past the board edge throw
									// ArrayIndexOutOfBoundsException, which is caught so edge
									// cells just skip that pattern.
									try {
										if (grid.array[i][j + 2].type == type
												&& grid.array[i][j + 3].type == type) {
											forEndFlag = true;
											temp = true;
											break;
										}

									} catch (Exception e) {

									}
									try {
										if (grid.array[i][j - 2].type == type
												&& grid.array[i][j - 3].type == type) {
											forEndFlag = true;
											temp = true;
											break;
										}

									} catch (Exception e) {

									}

									try {
										if (grid.array[i + 2][j].type == type
												&& grid.array[i + 3][j].type == type) {

											forEndFlag = true;
											temp = true;
											break;
										}

									} catch (Exception e) {

									}

									try {
										if (grid.array[i - 2][j].type == type
												&& grid.array[i - 3][j].type == type) {
											forEndFlag = true;
											temp = true;
											break;
										}

									} catch (Exception e) {

									}
									// The diagonal pairs cover moving a cell up or down one row
									// into a line of two beside it, such as cells at row i-1,
									// columns j+1 and j+2.
									try {
										if (grid.array[i - 1][j + 1].type == type
												&& grid.array[i - 1][j + 2].type == type) {
											forEndFlag = true;
											temp = true;
											break;
										}

									} catch (Exception e) {

									}
									try {
										if (grid.array[i + 1][j + 1].type == type
												&& grid.array[i + 1][j + 2].type == type) {
											forEndFlag = true;
											temp = true;
											break;
										}

									} catch (Exception e) {

									}
									try {
										if (grid.array[i - 1][j - 1].type == type
												&& grid.array[i - 1][j - 2].type == type) {
											forEndFlag = true;
											temp = true;
											break;
										}

									} catch (Exception e) {

									}
									try {
										if (grid.array[i + 1][j - 1].type == type
												&& grid.array[i + 1][j - 2].type == type) {
											forEndFlag = true;
											temp = true;
											break;
										}

									} catch (Exception e) {

									}
								}

								// temp carries the inner loop's break out of the row loop, so the
								// scan stops at the first match found.
								if (temp) {
									break;
								}
							}
							if (forEndFlag) {
								// Shifting by one cell width and height centres the three-cell
								// hint on the found cell.
								hintSprite.setPosition(
										HINT_SPRITE.getX() - Width,
										HINT_SPRITE.getY() - Height);
								scene.attachChild(hintSprite);
								// The hint runs a finite animation; once it stops, the check below
								// detaches it.
								hintSprite.animate(60, 1);
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
					// Built here and shown by time.setText on the next unpaused frame, so 9
					// seconds reads "0:9".
					timeStr = "0:" + checkSecond;
					if (checkSecond == 0) {
						DIALOUGE_CHK = true;
					}
				}

				// Removes the hint after its animation stops, so the same sprite can be attached
				// again at the next hint second.
				if (hintSprite.hasParent() && !hintSprite.isAnimationRunning()) {
					scene.detachChild(hintSprite);
				}

				// Remembers this frame's seconds so the countdown block above runs only when the
				// value changes.
				tempSecond = seconds;

				// Slides the "hurry up" banner in, grows and shrinks it, then sends it to the time sheet
				hurryUpMove: if (moveLeft) {
					try {
						// Phase one moves the banner 20 pixels per frame until its scaled left
						// edge reaches the point that centres it over the board, at startX plus
						// half the board width minus half its scaled width.
						if(!(hurryUp.getX() >= startX+(gridwidth / 2) - (hurryUp.getWidthScaled() / 2))){
							hurryUp.setPosition(hurryUp.getX()+20, hurryUp.getY());
							break hurryUpMove;
						}
						else if(!moveUpFlg){
							// Phase two grows the banner by 0.05 per frame; from 1 it takes about
							// 20 frames to reach 2 and switch to shrinking.
							hurryUp.setScale(scalevalue);
							scalevalue +=0.05f;
							if(scalevalue>=2)
								moveUpFlg = true;
							break hurryUpMove;
						}
						else{
							// Phase three shrinks the banner by 0.03 on every remaining frame; on
							// its first frame the exit path below is registered.
							hurryUp.setScale(scalevalue);	
							scalevalue -=0.03f;
						}
						
						// pathFlg is set after the path is registered, so later shrink frames skip
						// registering it again.
						if (pathFlg)
							break hurryUpMove;
					} catch (Exception e) {
						e.printStackTrace();
						break hurryUpMove;
					}
					try {
						// A one-second, two-point path from the banner's current spot to just
						// below the clock sheet; when it finishes, the banner state goes back to
						// its start values and the banner is detached.
						PathModifier.Path my_path = new PathModifier.Path(2)
								.to(hurryUp.getX(),
										hurryUp.getY())
								.to(timeSheet.getX(),
										timeSheet.getY()
												+ timeSheet.getHeight());

						hurryUp.registerEntityModifier(pm = new PathModifier(
								1, my_path, new PathModifier.IPathModifierListener() {

									@Override
									public void onPathWaypointStarted(
											PathModifier pPathModifier,
											IEntity pEntity,
											int pWaypointIndex) {

									}

									@Override
									public void onPathWaypointFinished(
											PathModifier pPathModifier,
											IEntity pEntity,
											int pWaypointIndex) {

									}

									@Override
									public void onPathStarted(
											PathModifier pPathModifier,
											IEntity pEntity) {
									}

									@Override
									public void onPathFinished(
											PathModifier pPathModifier,
											IEntity pEntity) {
										moveLeft = false;
										scalevalue = 1;
										moveUpFlg = false;
										scene.detachChild(hurryUp);
									}
								}));

						pathFlg = true;
					} catch (Exception e) {
					}

				}

				// Round ends at zero unless the back or pause dialog is open, in which case it is
				// re-checked on later frames. Resetting checkSecond and pausing first stops this
				// block from firing again next frame.
				if (checkSecond <= 0 && !kb.isShowing() && !d.isShowing()) {
					checkSecond = 21;
					flgPause = true;
					DIALOUGE_CHK = true;
					if (grid.score > QuestScore) {
						QuestScore = grid.score;
						SavePreferences("QuestScore", QuestScore);
					}
					scoreTxt.setText("0");
					if (GameStartxml.SOUND) {
						gameOver.play();
					}
					// A missing "totalscore" key reads as -1 before the round's score is added.
					int totalScore = LoadPreferences("totalscore");
					totalScore += grid.score;
					SavePreferences("totalscore", totalScore);
					// The handler then fills and shows the game-over dialog and settles any
					// pending challenge.
					handler.sendEmptyMessage(3);

				}

				// grid.selected is read here and cleared at the end, so its work runs once per
				// setting: the hint is removed, the score label updated and the countdown refilled
				// to 21.
				if (grid.selected) {

					if (hintSprite.hasParent()) {
						scene.detachChild(hintSprite);
					}

					try {
						score = grid.score + "";
						scoreTxt.setText(score);
						bonus = grid.bonus + "";
						// Achievements

						if (grid.score >= 500
								&& !unlockedAchievementJewelsMiner) {
							int achievementToUnlock = 2059;
							unlockAchievement(achievementToUnlock);
						}

						if (grid.score >= 1000
								&& !unlockedAchievementJewelsHunter) {
							int achievementToUnlock = 2058;
							unlockAchievement(achievementToUnlock);
						}

						if (grid.score >= 2000
								&& !unlockedAchievementJewelsLover) {
							int achievementToUnlock = 2057;
							unlockAchievement(achievementToUnlock);
						}

						if (grid.score >= 5000
								&& !unlockedAchievementJewelsCollector) {
							int achievementToUnlock = 2139;
							unlockAchievement(achievementToUnlock);
						}

						if (grid.score >= 10000
								&& !unlockedAchievementMegaJewelsCollector) {
							int achievementToUnlock = 2140;
							unlockAchievement(achievementToUnlock);
						}

						if (grid.score >= 20000
								&& !unlockedAchievementExpertJewelsCollector) {
							int achievementToUnlock = 2141;
							unlockAchievement(achievementToUnlock);
						}

						if (grid.score >= 50000
								&& !unlockedAchievementExpertJewelsMiner) {
							int achievementToUnlock = 2142;
							unlockAchievement(achievementToUnlock);
						}

						if (grid.score >= 100000
								&& !unlockedAchievementProfessionalJewelsCollector) {
							int achievementToUnlock = 2143;
							unlockAchievement(achievementToUnlock);
						}

						checkSecond = 21;
						grid.selected = false;
						// Lets the hurry-up banner run again in the next countdown.
						moveLeftFlg = true;
					} catch (Exception e) {

					}

				}
			}
		});
		mEngine.registerUpdateHandler(new FPSLogger());

		return scene;
	}

	/**
	 * Maps a coordinate on a 480-wide design to the screen: getX(180) on a 720-wide display is
	 * 180/480 of 720, which is 270.
	 */
	public float getX(float x) {
		float percent = x * 100 / 480;
		return (percent / 100) * CAMERA_WIDTH;
	}

	/**
	 * Same mapping for height against an 800-high design: getY(130) on 1280 pixels is 208.
	 */
	public float getY(float y) {
		float percent = y * 100 / 800;
		return (percent / 100) * CAMERA_HEIGHT;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back pauses the clock, blocks pause touches and asks for confirmation; other keys do
		// nothing here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			QuestActivity.DIALOUGE_CHK = true;
			flgPause = true;
			kb.show();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Pause menu with resume, main menu and remove-ad buttons and a bottom banner ad; the update
	 * handler is the only code that opens it, through message 1.
	 */
	public class pauseDialog extends Dialog implements View.OnClickListener {

		public pauseDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.pausedialouge);

			pauseResume = (ImageView) findViewById(R.id.resume);
			pauseMainMenu = (ImageView) findViewById(R.id.mainMenu);

			removeAd = (ImageView) findViewById(R.id.restart);
			pauseResume.setOnClickListener(this);
			pauseMainMenu.setOnClickListener(this);
			removeAd.setOnClickListener(this);

			// _ad is shared by every dialog constructor, so after onLoadEngine it refers to
			// whichever dialog built its banner last.
			_ad = new AdView(QuestActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");

			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.pause);
				// Width 480 pixels, height -2 (WRAP_CONTENT) and gravity 80 (Gravity.BOTTOM) keep
				// the banner along the dialog's lower edge.
				FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
						480, -2, 80);

				layout1.addView(_ad, adViewLayoutParams);

				AdRequest request1 = new AdRequest();

				_ad.loadAd(request1);
			} catch (Exception e) {
			}

			_ad.setAdListener(QuestActivity.this);

		}

		@Override
		public void onClick(View v) {
			if (v == pauseResume) {
				if (GameStartxml.SOUND) {
					buttonSound.play();
				}
				// Adds the time since the last running frame to pauseTime, so the clock resumes
				// where it stopped instead of jumping.
				endpause = System.currentTimeMillis();
				pauseTime = pauseTime + (endpause - startpause);
				DIALOUGE_CHK = false;
				flgPause = false;
				d.cancel();
			} else if (v == pauseMainMenu) {
				if (GameStartxml.SOUND) {
					buttonSound.play();
				}
				DIALOUGE_CHK = false;
				// The activity finishes first, then the analytics session ends and the start
				// screen is launched with a fade.
				finish();

				try {
					FlurryAgent.onEndSession(QuestActivity.this);
				} catch (Exception e) {

				}

				Intent GameStartxml = new Intent(QuestActivity.this,
						com.ralmero.jewelsfree.GameStartxml.class);
				QuestActivity.this.overridePendingTransition(
						R.anim.ppy_fade_in, R.anim.ppy_fade_out);
				startActivity(GameStartxml);
			} else if (v == removeAd) {
				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				// Opens a store page through an ACTION_VIEW intent and hides the pause dialog; the
				// game stays paused.
				String url = "market://details?id=com.ralmero.jewelspro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				hide();
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		// Marks that the activity was paused so onResume opens the pause dialog instead of the
		// loading dialog.
		pause_chk = 1;
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts an analytics session per visible start; the main-menu and quit buttons end it.
		FlurryAgent.setCatalogIntentName("com.ralmero.jewelsfree");
		FlurryAgent.enableAppCircle();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Classic Activity", true);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
	}

	public class LoadingDialog extends Dialog {

		ProgressBar p;

		public LoadingDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.loading);
		}
	}

	@Override
	protected void onResume() {
		try {
			// Coming back from onPause, the pause dialog opens only when the game-over, back and
			// help dialogs are all closed, so two dialogs never stack.
			if (pause_chk == 1) {
				DIALOUGE_CHK = false;
				if (!gameOverDialouge1.isShowing() && !kb.isShowing()
						&& !helpDialog.isShowing())
					handler.sendEmptyMessage(1);
				pause_chk = 0;

			} else {

				// On the first resume the loading dialog shows until the first frame sends code 4.
				onWindowFocusChanged(true);
				loadingdialouge.show();

			}
		} catch (Exception e) {
		}

		super.onResume();
	}

	/**
	 * Quit confirmation opened by the back key: yes finishes and goes to the mode screen, no adds
	 * the paused time and resumes the clock.
	 */
	public class keyBackDialog extends Dialog implements View.OnClickListener {

		ProgressBar p;

		public keyBackDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.back);
			setCancelable(false);

			yes = (ImageView) findViewById(R.id.yes);
			no = (ImageView) findViewById(R.id.no);
			yes.setOnClickListener(this);
			no.setOnClickListener(this);

			_ad = new AdView(QuestActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");

			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.backdialogue);
				FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
						480, -2, 80);

				layout1.addView(_ad, adViewLayoutParams);

				AdRequest request1 = new AdRequest();

				_ad.loadAd(request1);
			} catch (Exception e) {
			}
		}

		@Override
		public void onClick(View c) {
			if (c == yes) {
				if (GameStartxml.SOUND) {
					buttonSound.play();
				}

				finish();

				try {
					FlurryAgent.onEndSession(QuestActivity.this);
				} catch (Exception e) {

				}

				Intent i = new Intent(QuestActivity.this, GameMode.class);
				QuestActivity.this.overridePendingTransition(
						R.anim.ppy_fade_in, R.anim.ppy_fade_out);
				startActivity(i);

			} else if (c == no) {
				if (GameStartxml.SOUND) {
					buttonSound.play();
				}
				// Uses the endpause the update handler has been refreshing while paused, rather
				// than setting it here.
				pauseTime = pauseTime + (endpause - startpause);
				DIALOUGE_CHK = false;
				flgPause = false;
				cancel();
			}
		}
	}

	/**
	 * End-of-round dialog with restart, main menu, leaderboard submit and challenge buttons;
	 * message 3 fills its text views before showing it.
	 */
	public class gameOverDialog extends Dialog implements View.OnClickListener {

		public gameOverDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.gameover);

			restartBtn = (ImageView) findViewById(R.id.restart1);
			mainMenu1 = (ImageView) findViewById(R.id.mainmenu1);
			submitScoretBtn = (ImageView) findViewById(R.id.submitscore);
			papayaChallengeBtn = (Button) findViewById(R.id.sendchallenge);
			scoreTextView = (TextView) findViewById(R.id.score);
			timeTextView = (TextView) findViewById(R.id.time);
			coinsTxt = (TextView) findViewById(R.id.coinsCount);

			restartBtn.setOnClickListener(this);
			mainMenu1.setOnClickListener(this);
			submitScoretBtn.setOnClickListener(this);
			papayaChallengeBtn.setOnClickListener(this);

			_ad = new AdView(QuestActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");

			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.gameover);
				FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
						480, -2, 80);

				layout1.addView(_ad, adViewLayoutParams);

				AdRequest request1 = new AdRequest();

				_ad.loadAd(request1);
			} catch (Exception e) {
			}
		}

		@Override
		public void onClick(View v) {

			if (v == restartBtn) {
				// Restart resets the shared grid counters, the hint and selection layers, the
				// banner state, the timestamps and the score, then realigns the cells.
				ClassicGrid.totalDownCount = 0;
				ClassicGrid.CompletedDownCount = 0;
				ClassicGrid.totalLeftCount = 0;
				ClassicGrid.CompletedLeftCount = 0;
				ClassicGrid.totalLeftSmallCount = 0;
				ClassicGrid.CompletedLeftSmallCount = 0;
				if (hintSprite.hasParent())
					scene.detachChild(hintSprite);

				if (QuestGrid.selectionLayer.hasParent()) {
					grid.selectionSprite.stopAnimation();
					scene.detachChild(QuestGrid.selectionLayer);
				}
				moveLeft = false;
				scalevalue = 1;
				moveUpFlg = false;
				moveLeftFlg = true;
				grid.IsMovingDown = false;
				grid.emptyCheck = false;
				grid.swapCheck = false;
				tempSecond = 0;
				start = 0;
				endpause = 0;
				startpause = 0;
				pauseTime = 0;
				grid.score = 0;

				checkSecond = 21;
				flgPause = false;
				QuestActivity.this.shuffleElements();
				// Clearing isLoaded and setting done makes the next frame dismiss dialogs and
				// replay the grid intro as on first load.
				isLoaded = false;
				done = true;
				DIALOUGE_CHK = false;
				QuestGrid.click = 0;
				seconds = 21;
				// The grid's pending queues are emptied so no moves from the old round carry over.
				QuestGrid.tempQue.list.clear();
				QuestGrid.burstQue.list.clear();
				timeSheet.stopAnimation();
				timeSheet.setCurrentTileIndex(0);
				cancel();
			} else if (v == mainMenu1) {
				DIALOUGE_CHK = false;

				try {
					FlurryAgent.onEndSession(QuestActivity.this);
					Toast.makeText(
							QuestActivity.this,
							""
									+ "    "
									+ QuestActivity.this
											.LoadPreferences3("totalgoldcoins"),
							5).show();
				} catch (Exception e) {

				}

				cancel();
				finish();

				Intent GameStartxml = new Intent(QuestActivity.this,
						com.ralmero.jewelsfree.GameStartxml.class);
				QuestActivity.this.overridePendingTransition(
						R.anim.ppy_fade_in, R.anim.ppy_fade_out);
				startActivity(GameStartxml);
			} else if (v == submitScoretBtn) {

				try {
					// Posts the round's score to the named leaderboard and opens it; failures are
					// swallowed.
					int score = grid.score;
					PPYSocial.setScore(QuestActivity.this, score,
							"leaderboard1");
					PPYSocial.showLeaderboard(QuestActivity.this,
							"leaderboard1", true);
				} catch (Exception e) {

				}

			} else if (v == papayaChallengeBtn) {
				ConnectivityManager cm = (ConnectivityManager) QuestActivity.this
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				try {

					// getActiveNetworkInfo can return null with no network; the outer catch then
					// shows the same no-connection toast.
					if (cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
						Intent papayaChallengeIntent = new Intent(
								QuestActivity.this, ChallengeSendDemoActivity.class);
						try {
							JSONObject payloadJson = new JSONObject();

							// The payload holds the score to beat, the same "challenged_score"
							// field the game-over handler reads when a challenge is played.
							payloadJson.put("challenged_score",
									grid.score);

							papayaChallengeIntent.putExtra("challenge_payload",
									payloadJson.toString());
							papayaChallengeIntent.putExtra("challenge_id", 122);
							startActivity(papayaChallengeIntent);
						} catch (JSONException jsone) {

						}
					} else {
						try {
							Toast.makeText(QuestActivity.this,
									"No Internet Connecntion",
									Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
						}

					}
				} catch (Exception e) {
					Toast.makeText(QuestActivity.this,
							"No Internet Connecntion", Toast.LENGTH_SHORT)
							.show();
				}

			}

		}
	}

	/**
	 * Shown at start while "questhelp1" is true; OK releases the clock and the checkbox stores
	 * whether to show help next time.
	 */
	public class helpDialog extends Dialog implements View.OnClickListener {

		public helpDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.classichelp);

			okbtn = (ImageView) findViewById(R.id.ok);
			check = (CheckBox) findViewById(R.id.classicCheck);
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
				cancel();
			} else if (c == check) {
				// A ticked box saves "questhelp1" as false so onLoadEngine skips the help dialog
				// next time; unticking saves true.
				if (check.isChecked()) {
					check.setChecked(true);
					HELP_DIALOGUE = false;
					SavePreferences1("questhelp1", false);
				} else {
					check.setChecked(false);

					HELP_DIALOGUE = true;
					SavePreferences1("questhelp1", true);
				}
			}
		}
	}

	/**
	 * Shows "Challenge Won" or "Challenge Failed" once the server accepts the status; its resume
	 * button adds the elapsed pause to pauseTime.
	 */
	public class displayChallengeResultDialog extends Dialog implements
			View.OnClickListener {
		public displayChallengeResultDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.challengeresltdialog);

			challengeResultResume = (ImageView) findViewById(R.id.resume);
			resultmessage = (TextView) findViewById(R.id.resultmessage);
			challengeResultResume.setOnClickListener(this);
			_ad = new AdView(QuestActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");

			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.pause);
				FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
						480, -2, 80);

				layout1.addView(_ad, adViewLayoutParams);

				AdRequest request1 = new AdRequest();

				_ad.loadAd(request1);
			} catch (Exception e) {
			}

			_ad.setAdListener(QuestActivity.this);

		}

		@Override
		public void onClick(View v) {
			if (v == challengeResultResume) {

				if (GameStartxml.SOUND) {
					buttonSound.play();

				}
				endpause = System.currentTimeMillis();
				pauseTime = pauseTime + (endpause - startpause);
				DIALOUGE_CHK = false;
				hide();
				hide();
			} else if (v == removeAd) {
				if (GameStartxml.SOUND) {
					buttonSound.play();
				}
				String url = "market://details?id=com.ralmero.jewelspro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				hide();
			}

		}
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
		// Records that an ad loaded; while this is false the pause button hides the remove-ad
		// button.
		ADRECEIVED = true;
	}

	/**
	 * Fields declared late in the class: d is the pause dialog built in onLoadEngine, and
	 * HINT_SPRITE and hintSprite hold the last scanned cell and the shared hint overlay.
	 */
	pauseDialog d;
	ImageView pauseResume, pauseMainMenu, pauseRestart, okbtn, pauseMusic;
	Sprite hurryUp;
	public static Box HINT_SPRITE;
	static AnimatedSprite hintSprite;
	TiledTextureRegion hintTextureRegion;

	/**
	 * Does not change cell types: it puts every cell back at its row and column slot, resets its
	 * movement flags and speeds, and makes it visible. Cell (2,3) lands at startX plus 3 Width and
	 * startY plus 2 Height.
	 */
	public void shuffleElements() {
		float cx = startX;
		float ry = startY;
		for (int i = 0; i < 8; ++i) {
			for (int j = 0; j < 8; ++j) {
				grid.array[i][j].check = false;
				grid.array[i][j].setVisible(true);
				grid.array[i][j].setWidth(QuestGrid.Width);
				grid.array[i][j].setHeight(QuestGrid.Height);
				grid.array[i][j].movedown = false;
				grid.array[i][j].moveleft = false;
				grid.array[i][j].setPosition(cx, ry);
				grid.array[i][j].setLeft(cx);
				grid.array[i][j].setTop(ry);
				grid.array[i][j].row = i;
				grid.array[i][j].col = j;
				grid.array[i][j].speedXswap = 2;
				grid.array[i][j].speedYswap = 2;
				grid.array[i][j].speedX = 5;
				grid.array[i][j].speedY = 5;
				cx += Width;
			}
			cx = startX;
			ry += Height;
		}
	}

	@Override
	protected int getLayoutID() {
		return R.layout.gamegl;
	}

	/**
	 * findViewById works here because the gamegl layout is already the content view; showing the
	 * banner is a side step before returning the render view id.
	 */
	@Override
	protected int getRenderSurfaceViewID() {
		((AdView) findViewById(R.id.adView)).setVisibility(View.VISIBLE);
		return R.id.xmllayoutRenderSurfaceView;
	}

	@Override
	public void onLoadComplete() {

	}

	/**
	 * Like getX and getY, except height uses an 854-high design: 100 design pixels on an 854-high
	 * screen stay 100, and on 1708 become 200.
	 */
	private void setScale(Sprite s, float width, float height) {
		float x = ((width / 480) * 100f);
		x = x * CAMERA_WIDTH / 100;
		s.setWidth(x);
		float y = ((height / 854) * 100f);
		y = y * CAMERA_HEIGHT / 100;
		s.setHeight(y);
	}

	/**
	 * Moves a Box over 2.6 seconds back to its stored left and top; each finish counts toward
	 * ClassicGrid.totalDownCount, and the last one resets both counters and plays one drop sound.
	 * With three cells moving, only the third finish plays it.
	 */
	private void moveDownJewels(final Box s) {
		PathModifier.Path p1 = new PathModifier.Path(2).to(s.getX(), s.getY())
				.to(s.getLeft(), s.getTop());
		s.registerEntityModifier(new PathModifier(2.60f, p1,
				new PathModifier.IPathModifierListener() {

					@Override
					public void onPathWaypointStarted(PathModifier pPathModifier,
							IEntity pEntity, int pWaypointIndex) {

					}

					@Override
					public void onPathWaypointFinished(PathModifier pPathModifier,
							IEntity pEntity, int pWaypointIndex) {

					}

					@Override
					public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
					}

					@Override
					public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {

						ClassicGrid.CompletedDownCount++;
						if (ClassicGrid.CompletedDownCount >= ClassicGrid.totalDownCount
								&& ClassicGrid.totalDownCount > 0) {
							ClassicGrid.CompletedDownCount = 0;
							ClassicGrid.totalDownCount = 0;
							if (GameStartxml.SOUND)
								moveDown.play();
						}
					}

				}));

	}

	/**
	 * Two-step request: load the achievement by id, then unlock it from onLoadSuccess only if it
	 * is still locked, reusing this delegate so onUnlockSuccess knows which one it was.
	 */
	void unlockAchievement(int achievementToUnlock) {

		PPYAchievementDelegate delegate = new PPYAchievementDelegate() {

			PPYAchievement ppyAchievement;
			String achievementTitle;

			@Override
			public void onUnlockSuccess(Boolean newUnlock) {
				// Only a new unlock saves the flag, sets the matching field, adds 5 coins and
				// opens a newsfeed post; a repeat unlock changes nothing.
				if (newUnlock) {
					// unlocked
					String message = "Achievement unlocked" ;
					achievementPrefsEditor.putBoolean("unlocked_achievement"
							+ ppyAchievement.getId(), true);
					achievementPrefsEditor.commit();

					switch (ppyAchievement.getId()) {
					case 2057:
						message = "I am now Jewels Lover in Jewels N Jewels. Who else is? Come and try it with me.";
						unlockedAchievementJewelsLover = true;
						SavePreferences("totalgoldcoins",LoadPreferences3("totalgoldcoins") + 5);

						break;
					case 2058:
						message = "I have hunted many awesome jewels in Jewels N Jewels. Who else is hunting?";
						SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
						unlockedAchievementJewelsHunter = true;
						break;
					case 2059:
						message = "I am a pro jewels miner. Come lets mine together in Jewels N Jewels.";
						SavePreferences("totalgoldcoins",LoadPreferences3("totalgoldcoins") + 5);
						unlockedAchievementJewelsMiner = true;
						break;
					case 2139:
						message = "Collecting Jewels is my favorite hobby. Who else has been collecting them in Jewels N Jewels.";
						SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
						unlockedAchievementJewelsCollector = true;
						break;
					case 2140:
						message = "BOOM BOOM ! I have collected the Mega Jewels in Jewels N Jewels I bet no one is going to beat me. Come lets play Jewels N Jewels.";
						SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
						unlockedAchievementMegaJewelsCollector = true;
						break;
					case 2141:
						message = "Being an expert in Jewels N Jewels is not easy. I am an Expert Jewels collector in Jewels N Jewels now.";
						SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
						unlockedAchievementExpertJewelsCollector = true;
						break;
					case 2142:
						message ="Oops. I have beaten every body in Jewels N Jewels I guess. I am now Expert Jewels Miner.";
						SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
						unlockedAchievementExpertJewelsMiner = true;
						break;
					case 2143:
						message = "Highest rank has been achieved by very exciting game play. COME ON beat me in Jewels N Jewels.";
						SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
						unlockedAchievementProfessionalJewelsCollector = true;
						break;
					}
					PPYPostNewsfeedDialog newsfeedDialog = new PPYPostNewsfeedDialog(
							QuestActivity.this, message);
					newsfeedDialog.show();
				}
			}

			@Override
			public void onLoadSuccess(PPYAchievement a) {
				if (!a.isUnlocked()) {
					// Kept so onUnlockSuccess can read the id; it is set before unlock is called
					// so the callback always sees it.
					ppyAchievement = a;
					achievementTitle = a.getTitle().toString();
					a.unlock(this);
				}
			}

			@Override
			public void onDownloadIconSuccess(Bitmap arg0) {

			}

			@Override
			public void onListFailed() {

			}

			@Override
			public void onListSuccess(List<PPYAchievement> arg0) {

			}
		};

		PPYSocial.loadAchievement(this, achievementToUnlock, delegate);
	}
}
