/*
 * Runs the timed quest mode of the jewel-swapping game on an AndEngine scene, with Android dialogs
 * for pausing, leaving, help, game over and challenge results. onLoadEngine builds the engine and
 * every dialog, onLoadResources loads textures, sounds and the font, and onLoadScene builds the
 * 8x8 QuestClassicGrid, the pause button and a per-frame update handler. That update handler
 * drives the rest: a countdown that restarts after each successful move, hint and hurry-up
 * effects, conversion of score into coins, achievement unlocks and the game-over trigger. UI work
 * is posted from the update thread to the Handler by message number. The activity, its dialogs and
 * the update handler share the pause flags and timer fields.
 */
package com.ralmero.jewelsfree;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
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

/**
 * Also receives the ad callbacks for the banners its dialogs create, but only uses them to record
 * whether any ad has arrived.
 */
public class QuestClassicActivity extends LayoutGameActivity implements AdListener{
	Dialog dialouge;
	Scene scene;
	/**
	 * QUEST_HELP is read from "questhelp1" at engine load and decides whether the help dialog
	 * opens before play starts.
	 */
	public static boolean QUEST_HELP,CHALLENGE_HELP;
	/**
	 * In-memory copies of the "unlocked_achievementNNNN" keys in the "achievements" preferences; a
	 * score threshold only sends an unlock request while its flag is still false.
	 */
	boolean  unlockedAchievementJewelsLover, unlockedAchievementJewelsHunter,
	 unlockedAchievementJewelsMiner,unlockedAchievementJewelsCollector, unlockedAchievementMegaJewelsCollector,
	 unlockedAchievementExpertJewelsCollector, unlockedAchievementExpertJewelsMiner, unlockedAchievementProfessionalJewelsCollector;
	private float Width;
	private float Height;
	TiledTextureRegion scoreSheetRegion;
	Sprite b1, b2;
	SharedPreferences achievementPrefs;
	TextureRegion hurryUpRegion;
	SharedPreferences.Editor achievementPrefsEditor;
	/**
	 * While true, the update handler freezes the clock and stamps endpause instead of advancing
	 * time. It is set by pause, back, help and game over, and cleared on resume, restart and the
	 * help OK button.
	 */
	private boolean flgPause;
	/**
	 * Refreshed on every paused frame, so when a dialog resumes play it holds roughly the current
	 * time.
	 */
	public long endpause;
	public Sound gridGenerated;
	Sprite background, bkground,sound;
	private Font mFont2;
	private BitmapTextureAtlas mFontTexture;
	public ITexture mFontTexture2;
	ChangeableText scoreTxt,time;
	private int startX, startY;
	/**
	 * The elapsed-seconds value from the previous frame. The countdown ticks only when seconds
	 * differs from it, which happens once per second of unpaused play.
	 */
	int tempSecond = 0, flag = 0;
	public boolean resumeChk;
	gameOverDialog gameOverDialouge1;
	/**
	 * checkSecond is the number of seconds left for the next move, shown as "0:N". Each successful
	 * move, game over and restart set it back to 21, so the first tick shows 20.
	 */
	int i = 0, x = 0, y = 0, checkSecond = 21, tempMinutes = 0;
	AnimatedSprite pause;
	public int QuestScore=0;
	/**
	 * moveLeft is true while the hurry-up banner is animating. moveLeftFlg allows one banner per
	 * countdown and is re-armed by a successful move. done marks that the opening grid rotation
	 * still has to play.
	 */
	private boolean moveLeft = false, moveLeftFlg = true, done = true;
	/**
	 * Set by onReceiveAd. If no ad has arrived when the pause button is released, the pause
	 * dialog's store button is hidden.
	 */
	public boolean ADRECEIVED = false;
	Sprite gameOverTxt;
	/**
	 * start is the wall-clock millisecond of the first unpaused frame (0 means not started yet).
	 * pauseTime is the total time spent paused, and it is subtracted from elapsed time.
	 */
	public long start = 0, pauseTime = 0;
	/**
	 * startpause is stamped on every unpaused frame, so when a pause begins it holds the moment
	 * play stopped.
	 */
	public long miliseconds = 0, startpause;
	Color color;
	Sprite pauseBlackbg, pauseText;
	Sprite restart, restart1;
	Sprite resume;
	Box b;
	ImageView removeAd,no,yes, okbtn, pauseRestart, pauseResume,pauseMainMenu,pauseMusic;
	ImageView restartBtn, mainMenu1, submitScoretBtn, highScoreBtn;
	TextView coinsTxt, levelTextView, timeTextView, scoreTextView;
	
	private int minutes;
	static AnimatedSprite hintSprite;
	private boolean moveUpFlg;
	private Button  papayaChallengeBtn;
	PathModifier pm;
	private boolean pathFlg;
	Random r;
	boolean isGameAlive = true;
	public static Sound backgroundSound, singleTouch, swapSound, burstSound, gameOver, moveDown, wrongTouch, buttonSound, hurryUpSound;
	private int gridwidth;
	private int gridHeight;
	QuestClassicGrid grid;
	boolean isLoaded = false;
	ArrayList<Sprite> list;
	private SmoothCamera mSmoothCamera;
	static int CAMERA_WIDTH ;
	static int CAMERA_HEIGHT ;
	public static int seconds;
	Sprite hurryUp;
	IUpdateHandler updateHandler;
	public static ArrayList<Sprite> ss;
	Context context;
	displayChallengeResultDialog challengeResultDialog;
	Sprite mainMenu, newBtn, music, submitScore;
	/**
	 * The grid cell last examined by the hint search; after a successful search it is the cell
	 * whose one-step move completes a line.
	 */
	public static Box HINT_SPRITE;
	/**
	 * While true, the pause button ignores touches. It is set during the opening animation, when
	 * the countdown reaches zero and while the back dialog is open.
	 */
	public static boolean DIALOUGE_CHK = false;
	public static boolean HELP_DIALOGUE = true;
	TiledTextureRegion appleRegion, appleRegion2 ;
	LoadingDialog loadingdialouge;
	AdView _ad;
	TiledTextureRegion hintTextureRegion;
	String[] textrueRegionNames;
	ArrayList<Textures> textureList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Clears the atlas behind the Box's current region and draws a new asset into it at the
	 * origin, cut into c columns and r rows. The Box keeps its region on the same atlas, so it
	 * shows the new pixels, and the new image must fit that atlas.
	 */
	public void changeTexture(Box s, String newTextureAssetName, int w, int h,int c,int r) {
		((BitmapTextureAtlas) s.getTextureRegion().getTexture()).clearTextureAtlasSources();
		BitmapTextureAtlas atlas = (BitmapTextureAtlas) s.getTextureRegion().getTexture();
		BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas,
				context, newTextureAssetName, 0, 0,c,r);
	}
	
	/**
	 * Same as changeTexture, but for a single untiled image on a plain Sprite.
	 */
	public void changeTexture1(Sprite s, String newTextureAssetName, int w, int h) {
		((BitmapTextureAtlas) s.getTextureRegion().getTexture()).clearTextureAtlasSources();
		BitmapTextureAtlas atlas = (BitmapTextureAtlas) s.getTextureRegion().getTexture();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				context, newTextureAssetName, 0, 0);
		
	}
	
	/**
	 * Each image gets its own atlas of the given size, which is loaded into the texture manager
	 * before the region is cut. The image sits at (0,0), so the atlas must be at least as large as
	 * the image.
	 */
	public TextureRegion addSpriteTexture(String image_name, int width, int height){
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(width, height, TextureOptions.DEFAULT);
	    getTextureManager().loadTexture(atlas);
	    return BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, image_name, 0, 0);
	}
	
	/**
	 * Like addSpriteTexture, but splits the region into column × rows equal tiles; for example,
	 * selection1.png with 6 columns and 2 rows yields 12 animation frames.
	 */
	public TiledTextureRegion addAnimatedSpriteTexture(String image_name, int width, int height, int column, int rows){
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(width, height, TextureOptions.DEFAULT);
	    getTextureManager().loadTexture(atlas);
	    return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas,getApplicationContext(), image_name, 
		       0, 0,column,rows);
	}
	
	/**
	 * commit writes synchronously, so the value is on disk before the caller reads it back.
	 */
	private void SavePreferences(String key, int value) {
		// Every game value lives in the "jewels" file, apart from achievement flags, which use
		// "achievements".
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
	 * Returns -1 for a missing key, unlike LoadPreferences3, which returns 0. The coin count shown
	 * on the game-over dialog and the toast beside it use one each, so they differ only before any
	 * coins have been saved.
	 */
	private int LoadPreferences(String key){
		SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE); 
		return sharedPreferences.getInt(key, -1);
	}
	
	private int LoadPreferences3(String key){
		SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE); 
		return sharedPreferences.getInt(key, 0);
	}
	
	/**
	 * Missing booleans read as true, so the help dialog keeps appearing until the player ticks its
	 * checkbox.
	 */
	private boolean LoadPreferences2(String key){
		SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE); 
		return sharedPreferences.getBoolean(key, true);
	}
	
	/**
	 * Runs before resources and scene. It creates every dialog here because their constructors
	 * inflate the layouts and fill the activity's view fields that later code touches.
	 */
	@Override
	public Engine onLoadEngine() {
		SharedPreferences sharedPref = getSharedPreferences("jewels", MODE_PRIVATE); 
		// The count starts at 1 when absent and is read before it is incremented, so
		// CLASSIC_MODE_PLAYED is true on the 1st, 6th, 11th and later starts (count % 5 == 1).
		if(sharedPref.getInt("GamePlayedTotal", 1) % 5 == 1)
		{
			ClassicActivity.CLASSIC_MODE_PLAYED = true;
		}
		else
			ClassicActivity.CLASSIC_MODE_PLAYED = false;
		// every start counts one game
		sharedPref.edit().putInt("GamePlayedTotal", sharedPref.getInt("GamePlayedTotal", 1) + 1).commit();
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
		// The clock does not start while flgPause is true, so time only begins once the player
		// presses OK.
		if(QUEST_HELP) {
			flgPause = true;
			helpDialog.show();
		}
		gameOverDialouge1 = new gameOverDialog(this);
		gameOverDialouge1.setCancelable(false);
		// Message 0 shows the loading dialog; message 4 from the first update frame dismisses it.
		handler.sendEmptyMessage(0);
		DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics); 
        // The camera is the display's pixel size, so scene coordinates are screen pixels; getX and
        // getY map the 480x800 layout numbers onto it.
        CAMERA_HEIGHT = displaymetrics.heightPixels;
        CAMERA_WIDTH = displaymetrics.widthPixels;
		ZoomCamera camera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions EO = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
				camera).setNeedsSound(true);
		// Touches are queued to the update thread, so grid touch handling never runs alongside the
		// update handler below.
		EO.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(EO);
	}

	@Override
	public void onLoadResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("fonts/");
		DIALOUGE_CHK = false;
		
		// The challenge is handed over through a static field and cleared there, so a later game
		// does not pick it up again. This activity's copy is dropped only after the server
		// confirms the result.
		challengeRecord = GameStartxml.challengeRecord;
		if(challengeRecord != null) {
			GameStartxml.challengeRecord = null;
		}
		// Achievement flags must be loaded before the first score check in the update handler.
		loadAchievementData();
		BlitzActivity.checkSecond = 60;
		// An exception on any sound file skips the files after it and is ignored.
		try {
			singleTouch = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"buttonsound.ogg");
			wrongTouch = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this,"wrongtouch.ogg");
			gameOver = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this,"levelfaild.ogg");
			burstSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "burst.ogg");
			buttonSound = SoundFactory
					.createSoundFromAsset(mEngine.getSoundManager(),
							this, "buttonsound.ogg");
			swapSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "swap.ogg");
			gridGenerated = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "grid.ogg");
			moveDown = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "movedown.ogg");
			hurryUpSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "hurryup.ogg");
		} catch (Exception e) {}
		scene = new Scene();
		context = this;
		// Grid origin as a fraction of the screen; for example, 480x800 gives startX 4 and startY
		// 175.
		startX = (int) (0.01 * CAMERA_WIDTH);
		startY = (int) (0.21875 * CAMERA_HEIGHT);
		hintTextureRegion = addAnimatedSpriteTexture("selection1.png", 2048, 512, 6, 2);
		hintSprite = new AnimatedSprite(0, 0, hintTextureRegion);
		// The five jewel images, each 128x128, handed to the grid to draw its cells.
		textureList = new ArrayList<Textures>();
		textureList.add(new Textures("01.png", 128, 128));
		textureList.add(new Textures("02.png", 128, 128));
		textureList.add(new Textures("03.png", 128, 128));
		textureList.add(new Textures("04.png", 128, 128));
		textureList.add(new Textures("05.png", 128, 128));
		// The background is stretched to the full screen whatever its texture size.
		Sprite ss = new Sprite(0, 0, addSpriteTexture("bgendlessmode.jpg", 512, 1024));
		scene.attachChild(ss);
		ss.setHeight(CAMERA_HEIGHT);
		ss.setWidth(CAMERA_WIDTH);
		hurryUpRegion = addSpriteTexture("hurryup.png", 256, 256);
		// The hurry-up banner waits off-screen at x -200, halfway down the screen, until the
		// countdown reaches 5.
		hurryUp = new Sprite(-200, CAMERA_HEIGHT/2, hurryUpRegion);
		
		scoreSheetRegion = addAnimatedSpriteTexture("hurryupbtn.png", 512, 64, 2, 1);
		timeSheet = new AnimatedSprite(getX(180), getY(117), scoreSheetRegion);
		timeSheet.setWidth(getX(128));
		timeSheet.setHeight(getY(56));
		// The best quest score reads as -1 if it was never saved, so the first finished game
		// always stores its score.
		QuestScore = LoadPreferences("QuestScore");
		try {
			// The font size getX(24) scales with screen width. A failure only prints the stack
			// trace.
			mFontTexture = new BitmapTextureAtlas(256, 256,TextureOptions.DEFAULT);
			mFont2 = FontFactory.createFromAsset(mFontTexture, this,"FRHND471_0.TTF", getX(24),true , Color.BLACK);
			mEngine.getTextureManager().loadTexture(mFontTexture);
			mEngine.getFontManager().loadFont(mFont2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Convert score earned since the last visit into gold coins (one per 100 points)
		SavePreferences("totalgoldcoins", ((LoadPreferences("totalscore") - LoadPreferences("lastTotalScore")) / 100) + LoadPreferences("totalgoldcoins"));
		// The total is stored in full, so any remainder under 100 is not carried over; for
		// example, a total of 1250 with 1000 last recorded adds 2 coins and records 1250.
		SavePreferences("lastTotalScore",LoadPreferences("totalscore"));
	}

	@Override
	public Scene onLoadScene() {
		ClassicActivity.CLASSIC_MODE_PLAYED = true;
		// The padded initial strings set how many characters these ChangeableTexts can show later.
		this.scoreTxt = new ChangeableText(getX(20), getY(130), mFont2, "0       ");
		this.time = new ChangeableText(getX(210), getY(130), mFont2, " 0:00 ");
		// Cell size comes from integer division; on a 480x800 screen gridwidth is 468 and
		// gridHeight 462, so Width is 58 and Height 57.
		gridwidth = (int) (0.975 * CAMERA_WIDTH);
		gridHeight = (int) (0.5775 * CAMERA_HEIGHT);
		Width = gridwidth / 8;
		Height = gridHeight / 8;
		// The hint is three cells square, so placing it one cell up and left centres it on a
		// jewel.
		hintSprite.setWidth(Width * 3);
		hintSprite.setHeight(Height * 3);
        grid = new QuestClassicGrid(mEngine, scene, getTextureManager(), startX, startY, 8, 8, textureList, this); 
		// Pause button: tile 1 shows while pressed, and releasing pauses through the Handler, but
		// only while DIALOUGE_CHK is false.
		pause = new AnimatedSprite(getX(410), getY(115), addAnimatedSpriteTexture("pause.png", 128, 64, 2, 1)) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!DIALOUGE_CHK) {
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						pause.setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						pause.setCurrentTileIndex(0);
						if (GameStartxml.SOUND)
							buttonSound.play();
						// With no ad received, the store button in the pause dialog is hidden
						// before the dialog opens.
						if(!ADRECEIVED){
							try{
								removeAd.setVisibility(View.INVISIBLE);
							}
							catch(Exception e){}
						}
						// Message 1 sets flgPause and shows the pause dialog on the UI thread.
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
		// Runs once per engine frame on the update thread. The order is: opening sequence, clock,
		// countdown tick, hint cleanup, hurry-up motion, game-over check, then handling of a
		// finished move.
		scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}
			

			@Override
			public void onUpdate(float pSecondsElapsed) {
				d.isShowing();
				// First frame after load or restart: message 4 dismisses the loading and pause
				// dialogs. When done is set, every cell is told to rotate from angle 0 and the
				// grid sound plays.
				if (!isLoaded) {
					handler.sendEmptyMessage(4);
					isLoaded = true;
					if (done) {
						DIALOUGE_CHK = true;
						done = false;
						if(GameStartxml.SOUND) gridGenerated.play();
						for (int i = 0; i < 8; i++) {
							for (int j = 0; j < 8; j++) {
								grid.array[i][j].rotate = true;
								grid.array[i][j].angle = 0;
							}
						}
					}
				}
				// When isGameAlive is false, the scene is torn down and the activity finishes;
				// failures while detaching are ignored.
				if (!isGameAlive) {
					try{
					scene.unregisterUpdateHandler(updateHandler);
					scene.detachChildren();
					scene.detachSelf();
					}catch (Exception e) {
					}
					finish();
				}
				// Example: with start at 10,000 ms, now at 45,500 and pauseTime at 3,000, elapsed
				// is 32,500 ms, so seconds is 32 and minutes is 0.
				if (!flgPause) {
					if (start == 0) {
						start = System.currentTimeMillis();
					}
		            miliseconds = System.currentTimeMillis() - start - pauseTime;
		            seconds = (int) (miliseconds / 1000f);
		            minutes = (seconds / 60);
		            seconds %= 60;
		            // Kept current on every running frame, so it marks where a pause begins.
		            startpause = System.currentTimeMillis();
		            time.setText(timeStr);
					if (seconds == 0){
						DIALOUGE_CHK = false;
					}
				} else {
					// While paused, only endpause moves; resume adds endpause - startpause to
					// pauseTime.
					endpause = System.currentTimeMillis();
				}
				// One tick per change of the elapsed-seconds value; the checkSecond > 0 test stops
				// ticking at zero.
				if (checkSecond > 0 && tempSecond != seconds) {
					// Coins are paid in play as soon as the combined score passes the next 100.
					// Example: totalscore 1000, lastTotalScore 1000 and grid.score 250 add 2 coins
					// and record 1200; the next coin comes at 1300.
					if ((grid.score + LoadPreferences("totalscore")) >= LoadPreferences("lastTotalScore") + 100) {
						SavePreferences("totalgoldcoins", ((grid.score + LoadPreferences("totalscore") - LoadPreferences("lastTotalScore")) / 100)+ LoadPreferences("totalgoldcoins"));
						int lastScore = (grid.score + LoadPreferences("totalscore"));
						lastScore -= lastScore%100;
						SavePreferences("lastTotalScore",  lastScore);
					}
					checkSecond--;
					// At 5 seconds left, the timer plate starts flashing and the banner is
					// launched once per countdown.
					if (checkSecond == 5) {
						timeSheet.animate(100, 30);
						if (moveLeftFlg) {
							try {
								if (GameStartxml.SOUND)
									hurryUpSound.play();
								moveLeftFlg = false;
								moveLeft = true;
								hurryUp.reset();
								hurryUp.setScale(1);
								hurryUp.setPosition(-200,CAMERA_HEIGHT/2);
								scene.attachChild(hurryUp);
								pathFlg = false;
							} catch (Exception e) {
							}
						}
					} else {
						// On any other tick the flashing stops, so the flash lasts a single
						// countdown second.
						if (timeSheet.isAnimationRunning()) {
							timeSheet.stopAnimation();
							timeSheet.setCurrentTileIndex(0);
						}
					}
					// Hints appear at 15, 10 and 5 seconds left.
					if(checkSecond == 15 || checkSecond == 10 || checkSecond == 5) {
						// Look for a jewel that can complete a line of three with one move and show it as a hint
						try {
							// found is checked by both loops; each inner break leaves HINT_SPRITE
							// on the matching cell.
							boolean found = false;
							for (int i = 0; i < grid.gRows; i++) {
								for (int j = 0; j < grid.gCols; j++) {
									HINT_SPRITE = grid.array[i][j];
									int type = grid.array[i][j].type;
									try {
										// Each probe looks for two cells of this cell's type
										// placed so that moving this cell one step lines up three:
										// j+2 and j+3 or j-2 and j-3 along the row, i+2 and i+3 or
										// i-2 and i-3 along the column, or two cells one row above
										// or below. Indices off the grid throw
										// ArrayIndexOutOfBoundsException, which the empty catches
										// treat as no match.
										if(grid.array[i][j+2].type == type && grid.array[i][j+3].type==type) {
											found = true;
											break;
										}
									} catch (Exception e) {}
									try {
										if(grid.array[i][j-2].type == type && grid.array[i][j-3].type==type) {
											found = true;
											break;
										}
									} catch (Exception e) {}
									try {
										if(grid.array[i+2][j].type == type && grid.array[i+3][j].type==type) {
											found = true;
											break;
										}
									} catch (Exception e) {}
									try {
										if(grid.array[i-2][j].type == type && grid.array[i-3][j].type==type) {
											found = true;
											break;
										}
									} catch (Exception e) {}
									try {
										if(grid.array[i-1][j+1].type == type && grid.array[i-1][j+2].type==type) {
											found = true;
											break;
										}
									} catch (Exception e) {}
									try {
										if(grid.array[i+1][j+1].type == type && grid.array[i+1][j+2].type==type) {
											found = true;
											break;
										}
									} catch (Exception e) {}
									try {
										if(grid.array[i-1][j-1].type == type && grid.array[i-1][j-2].type==type) {
											found = true;
											break;
										}
									} catch (Exception e) {	}
									try {
										if(grid.array[i+1][j-1].type == type && grid.array[i+1][j-2].type==type) {
											found = true;
											break;
										}
									} catch (Exception e) {}
								}
								if(found)
									break;
							}
							if(found) {
								// Offsetting by one cell each way centres the 3x3 hint on the
								// chosen jewel.
								hintSprite.setPosition(HINT_SPRITE.getX()-Width, HINT_SPRITE.getY()-Height);
								scene.attachChild(hintSprite);
								hintSprite.animate(60, 1);
							}
						} 
						catch(IllegalStateException s) {
							s.printStackTrace();
						}
					}
					// Shown by the clock code on the next unpaused frame.
					timeStr = 0 + ":" + (checkSecond);
					if (checkSecond == 0) {
						DIALOUGE_CHK = true;
					}
				}
				// The hint stays attached only until its single animation run ends, and a
				// completed move also removes it.
				if (hintSprite.hasParent() && !hintSprite.isAnimationRunning()) {
					scene.detachChild(hintSprite);
				}
				tempSecond = seconds;
				if (moveLeft) {
					try {
						// The banner slides right 20 px per frame until its left edge reaches the
						// grid centre minus half its scaled width. For example, on a 480-px screen
						// a banner 200 px wide stops at x 138.
						if (hurryUp.getX() >= startX
								+ gridwidth
								/ 2
								- hurryUp.getWidthScaled() / 2) {
							// The banner grows by 0.05 per frame from 1 to 2, about 20 frames,
							// then shrinks by 0.03 per frame while its path runs.
							if (!moveUpFlg) {
								hurryUp.setScale(scalevalue);
								scalevalue += .05f;
								if (scalevalue >= 2) {
									moveUpFlg = true;
								}
							} else {
								hurryUp.setScale(scalevalue);
								scalevalue -= .03f;
								// pathFlg limits each showing to one path modifier: a one-second
								// move from the banner's position to just below the timer plate.
								if (!pathFlg) {
									try {
										final PathModifier.Path my_path = new PathModifier.Path(2).to(hurryUp.getX(), hurryUp.getY()).to(timeSheet.getX(), timeSheet.getY()+ timeSheet.getHeight());
										hurryUp.registerEntityModifier(pm = new PathModifier(1, my_path,new PathModifier.IPathModifierListener() {
															@Override
															public void onPathWaypointStarted(PathModifier pPathModifier,IEntity pEntity, int pWaypointIndex) {
															}
															@Override
															public void onPathWaypointFinished(PathModifier pPathModifier,IEntity pEntity, int pWaypointIndex) {
															}
															@Override
															public void onPathStarted(PathModifier pPathModifier,IEntity pEntity) {
															}
															@Override
															public void onPathFinished(PathModifier pPathModifier,IEntity pEntity) {
																// Resetting here lets the next countdown show the
																// banner from the start again.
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
			            	}
						} else {
							hurryUp.setPosition(hurryUp.getX() + 20,
									hurryUp.getY());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Game over waits while the back or pause dialog is up. checkSecond goes back to
				// 21 at once, so this block runs only once.
				if (checkSecond <= 0 && !kb.isShowing()
						&& !d.isShowing() ) {
					checkSecond = 21;
					flgPause = true;
					DIALOUGE_CHK = true;
					if(grid.score> QuestScore){
						QuestScore=grid.score;
						SavePreferences("QuestScore", QuestScore);
					}
					scoreTxt.setText("0");
					if (GameStartxml.SOUND)
						gameOver.play();
					// The in-game conversion above has already paid coins up to lastTotalScore;
					// the next onLoadResources converts only what is left.
					SavePreferences("totalscore", LoadPreferences("totalscore") + grid.score);
					// Message 3 fills in and shows the game-over dialog on the UI thread.
					handler.sendEmptyMessage(3);
				}

				// grid.selected marks a completed move. It clears the hint, refreshes the score,
				// checks achievement thresholds, restarts the countdown at 21 and re-arms the
				// banner.
				if (grid.selected) {
					if (hintSprite.hasParent()) {
						scene.detachChild(hintSprite);
					}
					try {
						score = "" + grid.score;
						scoreTxt.setText(score);
						bonus = "" + grid.bonus;
						int achievementToUnlock;
						// Each flag becomes true only in the unlock callback, so until the server
						// replies every move above a threshold sends another request.
						if (grid.score >= 500 && !unlockedAchievementJewelsMiner) {
							achievementToUnlock = 2059;
							unlockAchievement(achievementToUnlock);
						}
						if (grid.score >= 1000 && !unlockedAchievementJewelsHunter) {
							achievementToUnlock = 2058;
							unlockAchievement(achievementToUnlock);
						}
						if (grid.score >= 2000 && !unlockedAchievementJewelsLover) {
							achievementToUnlock = 2057;
							unlockAchievement(achievementToUnlock);
						}
						if (grid.score >= 5000 && !unlockedAchievementJewelsCollector) {
							achievementToUnlock = 2139;
							unlockAchievement(achievementToUnlock);
						}
						if (grid.score >= 10000 && !unlockedAchievementMegaJewelsCollector) {
							achievementToUnlock = 2140;
							unlockAchievement(achievementToUnlock);
						}
						if (grid.score >= 20000 && !unlockedAchievementExpertJewelsCollector) {
							achievementToUnlock = 2141;
							unlockAchievement(achievementToUnlock);
						}
						if (grid.score >= 50000 && !unlockedAchievementExpertJewelsMiner) {
							achievementToUnlock = 2142;
							unlockAchievement(achievementToUnlock);
						}
						if (grid.score >= 100000 && !unlockedAchievementProfessionalJewelsCollector) {
							achievementToUnlock = 2143;
							unlockAchievement(achievementToUnlock);
						}
						checkSecond = 21;
						grid.selected = false;
						moveLeftFlg = true;
					} catch (Exception e) {}
				}
			}
		});
		mEngine.registerUpdateHandler(new FPSLogger());
		
		return scene;
	}
	
	/**
	 * Scales a coordinate from the 480-wide layout to the screen; for example, getX(180) on a
	 * 720-wide screen gives 270.
	 */
	public float getX(float x) {
		float percent = x * 100 /480;
		return (percent / 100) * CAMERA_WIDTH;
	}
	
	/**
	 * Same scaling vertically against 800; for example, getY(117) on a 1280-tall screen gives
	 * 187.2.
	 */
	public float getY(float y) {
		float percent = y * 100/800;
		return (percent / 100) * CAMERA_HEIGHT;
	}
	
	@Override
	public void onLoadComplete() {
	}

	/**
	 * Created as a field of the activity, so it runs on the main thread. Codes: 0 loading, 1
	 * pause, 3 game over, 6 back dialog, 9 hurry toast; any other code, as sent by the first
	 * update frame, dismisses the loading and pause dialogs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				onWindowFocusChanged(true);
				loadingdialouge.show();
				break;
			case 1:
				flgPause = true;
				d.show();
				break;
			
			case 3:
				// The game-over view fields were filled by the gameOverDialog constructor, so that
				// dialog must exist before message 3.
				scoreTextView.setText("" + grid.score);
				timeTextView.setText("" + minutes
						+ ":" + seconds);
				coinsTxt.setText(""
						+ LoadPreferences("totalgoldcoins"));
				Toast.makeText(QuestClassicActivity.this , ""+LoadPreferences3("totalgoldcoins"), 2).show();
				gameOverDialouge1.show();
				if(challengeRecord != null) {
					try {
						// The payload stores the score to beat under "challenged_score"; a JSON
						// error skips the status update and keeps the record.
						JSONObject s = new JSONObject(challengeRecord.getPayload());
						int challengedScore = s.getInt("challenged_score");
						// A score equal to the challenged score counts as a win, status 2. A lower
						// score reports status 3. challengeRecord is cleared only after the server
						// replies, so a failed update leaves the challenge record in place.
						if (grid.score < challengedScore) {
							PPYSocialChallengeService.getInstance().updateChallengeStatus(challengeRecord.getRecordID(), 3, new PPYSocialQuery.QueryDelegate() {
							
								@Override
								public void onQueryResponse(PPYSocialQuery arg0,JSONObject arg1) {
									challengeRecord = null;
									resultmessage.setText("Challenge Failed");
									challengeResultDialog.show();
								}
								@Override
								public void onQueryFailed(PPYSocialQuery q, String error) {
									Toast.makeText(QuestClassicActivity.this, "Unable to Update"+error, 1).show();
								}
							});
						} else if (grid.score >= challengedScore) {
							PPYSocialChallengeService.getInstance().updateChallengeStatus(challengeRecord.getRecordID(), 2, new PPYSocialQuery.QueryDelegate() {
							
								@Override
								public void onQueryResponse(PPYSocialQuery arg0,JSONObject arg1) {
									challengeRecord = null;
									resultmessage.setText("Challenge Won");
									challengeResultDialog.show();
								}
								@Override
								public void onQueryFailed(PPYSocialQuery q, String error) {
									Toast.makeText(QuestClassicActivity.this, "Unable to Update"+error, 1).show();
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
			case 9:
				Toast.makeText(context, "Think fast. Running out of Time.",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				loadingdialouge.dismiss();
				d.dismiss();
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses the clock and blocks the pause button before asking whether to leave.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			DIALOUGE_CHK = true;
			flgPause = true;
			kb.show();
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The constructor fills the activity's pauseResume, pauseMainMenu and removeAd fields. Each
	 * dialog writes its own banner into the shared _ad field, so after onLoadEngine it refers to
	 * the game-over dialog's banner.
	 */
	public class pauseDialog extends Dialog implements View.OnClickListener {

		public pauseDialog(Context context) {
			super(QuestClassicActivity.this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.pausedialouge);
			pauseResume = (ImageView) findViewById(R.id.resume);
			pauseMainMenu = (ImageView) findViewById(R.id.mainMenu);
			removeAd = (ImageView) findViewById(R.id.restart);
			pauseResume.setOnClickListener(this);
			pauseMainMenu.setOnClickListener(this);
			removeAd.setOnClickListener(this);
			// The banner is 480 px wide at the bottom of the dialog; only this dialog and the
			// challenge-result dialog register the activity as listener, so only they can set
			// ADRECEIVED.
			_ad = new AdView(QuestClassicActivity.this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");
			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.pause);
			    FrameLayout.LayoutParams adViewLayoutParams = 
			         new FrameLayout.LayoutParams(480, 
			        		 FrameLayout.LayoutParams.WRAP_CONTENT, 
			                  Gravity.BOTTOM );
			    layout1.addView(_ad, adViewLayoutParams);
				AdRequest request1 = new AdRequest();
				_ad.loadAd(request1);
			} catch (Exception e) {}
			_ad.setAdListener(QuestClassicActivity.this);
		}

		@Override
		public void onClick(View v) {
			// Resume adds the paused span; for example, startpause 20,000 and endpause 26,000 add
			// 6,000 ms to pauseTime.
			if (v == pauseResume) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				endpause = System.currentTimeMillis();
				pauseTime += endpause - startpause;
				DIALOUGE_CHK = false;
				flgPause = false;
				d.cancel();
			} else if (v == pauseMainMenu) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				DIALOUGE_CHK = false;
				finish();
				try{
					FlurryAgent.onEndSession(QuestClassicActivity.this);
				}catch (Exception e) {
				}
				Intent mainMenuIntent = new Intent(QuestClassicActivity.this,
						GameStartxml.class);
				overridePendingTransition(R.anim.ppy_fade_in,
						R.anim.ppy_fade_out);
				startActivity(mainMenuIntent);
			} else if(v  == removeAd) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				String url = "market://details?id=com.ralmero.jewelspro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}

		}

	}

	public class LoadingDialog extends Dialog {
		ProgressBar p;

		public LoadingDialog(Context context) {
			super(QuestClassicActivity.this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.loading);
		}
	}

	/**
	 * The constructor fills the game-over text fields that message 3 writes into.
	 */
	public class gameOverDialog extends Dialog implements View.OnClickListener {

		public gameOverDialog(Context context) {
			super(QuestClassicActivity.this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.gameover);
			coinsTxt = (TextView) findViewById(R.id.coinsCount);
			coinsTxt.setText("" +LoadPreferences("totalgoldcoins"));
			restartBtn = (ImageView) findViewById(R.id.restart1);
			mainMenu1 = (ImageView) findViewById(R.id.mainmenu1);
			submitScoretBtn = (ImageView) findViewById(R.id.submitscore);
			papayaChallengeBtn=(Button)findViewById(R.id.sendchallenge);
			scoreTextView = (TextView) findViewById(R.id.score);
			timeTextView = (TextView) findViewById(R.id.time);
			restartBtn.setOnClickListener(this);
			mainMenu1.setOnClickListener(this);
			submitScoretBtn.setOnClickListener(this);
			papayaChallengeBtn.setOnClickListener(this);
			_ad = new AdView(QuestClassicActivity.this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");
			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.gameover);
			    FrameLayout.LayoutParams adViewLayoutParams = 
			         new FrameLayout.LayoutParams(480, 
			        		 FrameLayout.LayoutParams.WRAP_CONTENT, 
			                  Gravity.BOTTOM );
			    layout1.addView(_ad, adViewLayoutParams);
				AdRequest request1 = new AdRequest();
				_ad.loadAd(request1);
			} catch (Exception e) {}
		}

		@Override
		public void onClick(View v) {
			// Restart puts back the state that the update handler and grid depend on: counters,
			// grid flags, the clock and pause timestamps, the countdown and the queues.
			if (v == restartBtn) {
				// These ClassicGrid counters are the ones moveDownJewels uses to detect when all
				// falling jewels have landed.
				ClassicGrid.totalDownCount = 0;
				ClassicGrid.CompletedDownCount = 0;
				ClassicGrid.totalLeftCount = 0;
				ClassicGrid.CompletedLeftCount = 0;
				ClassicGrid.totalLeftSmallCount = 0;
				ClassicGrid.CompletedLeftSmallCount = 0;
				if (hintSprite.hasParent())
					scene.detachChild(hintSprite);
				if (QuestClassicGrid.selectionLayer.hasParent()) {
					grid.selectionSprite.stopAnimation();
					scene.detachChild(QuestClassicGrid.selectionLayer);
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
				// Puts every cell back at its home position before play resumes.
				shuffleElements();
				// Together these make the next update frame replay the opening sequence and the
				// grid rotation.
				isLoaded = false;
				done = true;
				DIALOUGE_CHK = false;
				QuestClassicGrid.click =0;
				seconds = 21;
				QuestClassicGrid.tempQue.list.clear();
				QuestClassicGrid.burstQue.list.clear();
				
				timeSheet.stopAnimation();
				timeSheet.setCurrentTileIndex(0);
				cancel();
			} else if (v == mainMenu1) {
				DIALOUGE_CHK = false;
				try{
					FlurryAgent.onEndSession(QuestClassicActivity.this);
				}catch (Exception e) {
				}
				cancel();
				finish();
				Intent mainMenuIntent = new Intent(QuestClassicActivity.this,
						GameStartxml.class);
				QuestClassicActivity.this.overridePendingTransition(
						R.anim.ppy_fade_in, R.anim.ppy_fade_out);
				startActivity(mainMenuIntent);
			}
			else if (v == submitScoretBtn) {
				try {
					int score = grid.score;
					PPYSocial.setScore(QuestClassicActivity.this,
							score, "leaderboard1");
					PPYSocial.showLeaderboard(QuestClassicActivity.this,
							"leaderboard1", true);
				} catch (Exception e) {}
			} else if (v == papayaChallengeBtn) {
				ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				try {
					// getActiveNetworkInfo returns null when no network is active, and the
					// resulting exception reaches the outer catch, which shows the same toast.
					if(cm.getActiveNetworkInfo().isConnectedOrConnecting()){
						Intent papayaChallengeIntent=new Intent(QuestClassicActivity.this,ChallengeSendDemoActivity.class);
						try {
							JSONObject payloadJson=new JSONObject();
							// The receiver must reach this score; game-over handling counts an
							// equal score as a win.
							payloadJson.put("challenged_score", grid.score);
							papayaChallengeIntent.putExtra("challenge_payload", payloadJson.toString());
							papayaChallengeIntent.putExtra("challenge_id", 122);
							startActivity(papayaChallengeIntent);
						} catch (JSONException e) {
						}
					}
					else{
						try{
							Toast.makeText(QuestClassicActivity.this, "No Internet Connecntion", Toast.LENGTH_SHORT).show();
						}
						catch(Exception e){
							
						}
					}
				} 
				catch(Exception e) {
					Toast.makeText(QuestClassicActivity.this, "No Internet Connecntion", Toast.LENGTH_SHORT).show();
				}
				

			}
		}
	}

	/**
	 * The constructor fills the activity's yes and no fields and is not cancelable, so only its
	 * buttons close it.
	 */
	public class keyBackDialog extends Dialog implements View.OnClickListener {
		ProgressBar p;

		public keyBackDialog(Context context) {
			super(QuestClassicActivity.this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.back);
			setCancelable(false);
			yes = (ImageView) findViewById(R.id.yes);
			no = (ImageView) findViewById(R.id.no);
			yes.setOnClickListener(this);
			no.setOnClickListener(this);
			_ad = new AdView(QuestClassicActivity.this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");
			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.backdialogue);
			    FrameLayout.LayoutParams adViewLayoutParams = 
			         new FrameLayout.LayoutParams(480, 
			        		 FrameLayout.LayoutParams.WRAP_CONTENT, 
			                  Gravity.BOTTOM );
			    layout1.addView(_ad, adViewLayoutParams);
				AdRequest request1 = new AdRequest();
				_ad.loadAd(request1);
			} catch (Exception e) {}
		}

		@Override
		public void onClick(View c) {
			// Yes leaves for the game-mode screen.
			if (c == yes) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				finish();
				try{
					FlurryAgent.onEndSession(QuestClassicActivity.this);
				}catch (Exception e) {
				}
				Intent i = new Intent(QuestClassicActivity.this, GameMode.class);
				QuestClassicActivity.this.overridePendingTransition(
						R.anim.ppy_fade_in, R.anim.ppy_fade_out);
				QuestClassicActivity.this.startActivity(i);
			} else if (c == no) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				// endpause was kept current by the paused update frames, so this adds the time the
				// dialog was open.
				pauseTime += endpause - startpause;
				DIALOUGE_CHK = false;
				flgPause = false;
				cancel();
			}
		}
	}
	
	helpDialog helpDialog;
	/**
	 * The help dialog fills the activity's okbtn and check fields; the OK button starts the clock
	 * by clearing flgPause.
	 */
	public class helpDialog extends Dialog implements View.OnClickListener {
		public helpDialog(Context context) {
			super(QuestClassicActivity.this);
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
				if (GameStartxml.SOUND) buttonSound.play();
				flgPause = false;
				cancel();
			}
			else if(c == check) {
				// Ticked means "don't show again", saved as questhelp1 false so QUEST_HELP is
				// false on the next start.
				if(check.isChecked()) {
					check.setChecked(true);
					HELP_DIALOGUE = false;
					QuestClassicActivity.this.SavePreferences1("questhelp1", false);
				}
				else {
					check.setChecked(false);
					HELP_DIALOGUE = true;
					QuestClassicActivity.this.SavePreferences1("questhelp1", true);
				}
			}
		}
	}
	
	keyBackDialog kb;
	pauseDialog d;
	AnimatedSprite timeSheet;
	int rand = 0;
	String timeStr = "";
	String s = "";
	String score = "";
	String bonus = "";
	float temp = 0;
	float scaleValueTemp;
	int count = 0;
	float scalevalue = 1;

	/**
	 * Puts every one of the 64 cells back at its home position and resets its movement state; for
	 * example, cell [2][3] goes to (startX + 3*Width, startY + 2*Height). Cells are sized with
	 * QuestClassicGrid's dimensions but spaced by this activity's Width and Height.
	 */
	public void shuffleElements() {
		float cx = startX;
		float ry = startY;

		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				
				grid.array[i][j].check = false;
				grid.array[i][j].setVisible(true);
				grid.array[i][j].setWidth(QuestClassicGrid.Width);
				grid.array[i][j].setHeight(QuestClassicGrid.Height);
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

	private TextView resultmessage;
	private View challengeResultResume;
	CheckBox check;
	PPYSocialChallengeRecord challengeRecord;
	@Override
	public void onReceiveAd(Ad arg0) {
		ADRECEIVED = true;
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
	
	/**
	 * Reads each achievement's flag under "unlocked_achievement" plus its id, defaulting to false.
	 * The editor is kept for the unlock callback to write the same keys.
	 */
	void loadAchievementData() {
		SharedPreferences achievementPrefs = getSharedPreferences("achievements", MODE_PRIVATE);
		achievementPrefsEditor = achievementPrefs.edit();
		
		// Load achievement unlock status
		unlockedAchievementJewelsLover = achievementPrefs.getBoolean("unlocked_achievement2057", false);
		unlockedAchievementJewelsHunter = achievementPrefs.getBoolean("unlocked_achievement2058", false);
		unlockedAchievementJewelsMiner = achievementPrefs.getBoolean("unlocked_achievement2059", false);
		unlockedAchievementJewelsCollector = achievementPrefs.getBoolean("unlocked_achievement2139", false);
		unlockedAchievementMegaJewelsCollector = achievementPrefs.getBoolean("unlocked_achievement2140", false);
		unlockedAchievementExpertJewelsCollector = achievementPrefs.getBoolean("unlocked_achievement2141", false);
		unlockedAchievementExpertJewelsMiner = achievementPrefs.getBoolean("unlocked_achievement2142", false);
		unlockedAchievementProfessionalJewelsCollector = achievementPrefs.getBoolean("unlocked_achievement2143", false);
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.gamegl;
	}
 
	@Override
	protected int getRenderSurfaceViewID() {
		// Called while LayoutGameActivity attaches the gamegl layout; the layout's banner is made
		// visible before the render surface id is returned.
		AdView adView = (AdView)this.findViewById(R.id.adView); 
		adView.setVisibility(View.VISIBLE);
		return (R.id.xmllayoutRenderSurfaceView);
	}
	
	/**
	 * Sizes a sprite from a 480x854 reference; for example, width 240 on a 720-wide screen becomes
	 * 360.
	 */
	private void setScale(Sprite s, float width, float height) {
		float x = width*100/480;
		x = (x / 100) * CAMERA_WIDTH;
		s.setWidth(x);
		float y = height*100/854;
		y = (y / 100) * CAMERA_HEIGHT;
		s.setHeight(y);		
	}
	
	/**
	 * Animates a jewel from where it is to its stored left/top slot over 2.6 s. Each arrival
	 * counts toward ClassicGrid.totalDownCount, and the last one plays the move-down sound once.
	 */
	private void moveDownJewels(final Box s) {			
		final PathModifier.Path p1 = new PathModifier.Path(2);
		p1.to(s.getX(), s.getY()).to(s.getLeft(), s.getTop());
		s.registerEntityModifier(new PathModifier(2.6f, p1,
					new PathModifier.IPathModifierListener() {
						@Override
						public void onPathWaypointStarted(PathModifier pPathModifier,IEntity pEntity, int pWaypointIndex) {}
						@Override
						public void onPathWaypointFinished(PathModifier pPathModifier,IEntity pEntity, int pWaypointIndex) {}
						@Override
						public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {}
						@Override
						public void onPathFinished(PathModifier pPathModifier,IEntity pEntity) {				
							ClassicGrid.CompletedDownCount++;
							// The totalDownCount > 0 check keeps arrivals from playing the sound
							// before a total has been set.
							if(ClassicGrid.CompletedDownCount >= ClassicGrid.totalDownCount && ClassicGrid.totalDownCount > 0) {
								ClassicGrid.CompletedDownCount = 0;
								ClassicGrid.totalDownCount = 0;
								if(GameStartxml.SOUND) QuestClassicActivity.moveDown.play();
							}
						}
					}));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		//Initialize FlurryAgent
		FlurryAgent.setCatalogIntentName("com.ralmero.jewelsfree");
		FlurryAgent.enableAppCircle();
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
		FlurryAgent.logEvent("Classic Activity", true);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
	}
	
	@Override
    protected void onResume() {
		try{
			if(pause_chk == 1) {
				DIALOUGE_CHK = false;
				if(!gameOverDialouge1.isShowing() && !kb.isShowing() && !helpDialog.isShowing()) {
					handler.sendEmptyMessage(1);
				}
				pause_chk = 0;
			}
			else {
				onWindowFocusChanged(true);
				loadingdialouge.show();
			}
		} catch(Exception e){}
		super.onResume();
	}
	
	int pause_chk = 0;
	@Override
	public void onPause() {
			pause_chk = 1;
		super.onPause();
	}
	
	/**
	 * Loads the achievement by id; onLoadSuccess unlocks it only if the server reports it locked,
	 * and onUnlockSuccess acts only on a new unlock.
	 */
	void unlockAchievement(final int achievementToUnlock){
		PPYAchievementDelegate delegate = new PPYAchievementDelegate() {
			PPYAchievement ppyAchievement;
					String achievementTitle;
					@Override
			    public void onUnlockSuccess(Boolean newUnlock) 
			    {
			        if (newUnlock) 
			        {
			        	String adTxt = "Achievement unlocked";
			    		// This key matches the one loadAchievementData reads, so the unlock
			    		// survives restarts.
			    		achievementPrefsEditor.putBoolean("unlocked_achievement" + ppyAchievement.getId(), true);
			    		achievementPrefsEditor.commit();
			    		PPYPostNewsfeedDialog dialog;
			    		switch(ppyAchievement.getId()) {
				    		case 2057:
				    			adTxt = "I am now Jewels Lover in Jewels N Jewels. Who else is? Come and try it with me.";
								unlockedAchievementJewelsLover = true;
								// Each new unlock adds 5 coins and sets the in-memory flag, so
								// this achievement is not requested again.
								SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
								break;
							case 2058:
								adTxt = "I have hunted many awesome jewels in Jewels N Jewels. Who else is hunting?";
								SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
								unlockedAchievementJewelsHunter = true;
								break;
							case 2059:
								adTxt = "I am a pro jewels miner. Come lets mine together in Jewels N Jewels.";
								SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
								unlockedAchievementJewelsMiner = true;
								break;
							case 2140:
								adTxt = "BOOM BOOM ! I have collected the Mega Jewels in Jewels N Jewels I bet no one is going to beat me. Come lets play Jewels N Jewels.";
								SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
								unlockedAchievementMegaJewelsCollector = true;
								break;
							case 2139:
								adTxt = "Collecting Jewels is my favorite hobby. Who else has been collecting them in Jewels N Jewels.";
								SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
								unlockedAchievementJewelsCollector = true;
								break;
							case 2141:
								adTxt= "Being an expert in Jewels N Jewels is not easy. I am an Expert Jewels collector in Jewels N Jewels now.";
								SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
								unlockedAchievementExpertJewelsCollector = true;
								break;
							case 2142:
								adTxt = "Oops. I have beaten every body in Jewels N Jewels I guess. I am now Expert Jewels Miner.";
								SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
								unlockedAchievementExpertJewelsMiner = true;
								break;
							case 2143:
								adTxt = "Highest rank has been achieved by very exciting game play. COME ON beat me in Jewels N Jewels.";
								SavePreferences("totalgoldcoins", LoadPreferences3("totalgoldcoins") + 5);
								unlockedAchievementProfessionalJewelsCollector = true;
								break;
							default:
								break;
			    		}
			    		// The newsfeed dialog offers the message chosen above, or the generic text
			    		// for any other id.
			    		dialog = new PPYPostNewsfeedDialog(QuestClassicActivity.this, adTxt);
				 		 dialog.show();
			        }
			    }
			    
			    @Override
			    public void onDownloadIconSuccess(Bitmap bitmap) 
			    {
			    }
			    
			    @Override
			    public void onListSuccess(List<PPYAchievement> achievementList) 
			    {
			    } 
			    
			    @Override
			    public void onListFailed() 
			    {
			    	}
	
			@Override
			public void onLoadSuccess(PPYAchievement ppyAchievement) {
				// The achievement is kept for onUnlockSuccess, which reads its id to pick the
				// message and key.
				if(!ppyAchievement.isUnlocked()) {
					this.ppyAchievement = ppyAchievement;
					achievementTitle = ppyAchievement.getTitle().toString();
					ppyAchievement.unlock(this);
				}
			}
		};
        PPYSocial.loadAchievement(this, achievementToUnlock, delegate);
	}
	
	/**
	 * Shows "Challenge Won" or "Challenge Failed" after the server accepts the status update; its
	 * banner also reports to onReceiveAd.
	 */
	public class displayChallengeResultDialog extends Dialog implements View.OnClickListener {

		public displayChallengeResultDialog(Context context) {
			super(QuestClassicActivity.this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.challengeresltdialog);
			challengeResultResume = (ImageView) findViewById(R.id.resume);
			resultmessage = (TextView) findViewById(R.id.resultmessage);
			challengeResultResume.setOnClickListener(this);
			_ad = new AdView(QuestClassicActivity.this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");
			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.pause);
			    FrameLayout.LayoutParams adViewLayoutParams = 
			         new FrameLayout.LayoutParams(480, 
			        		 FrameLayout.LayoutParams.WRAP_CONTENT, 
			                  Gravity.BOTTOM );
			    layout1.addView(_ad, adViewLayoutParams);
				AdRequest request1 = new AdRequest();
				_ad.loadAd(request1);
			} catch (Exception e) {}
			_ad.setAdListener(QuestClassicActivity.this);
		}

		@Override
		public void onClick(View v) {
			if (v == challengeResultResume) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				// Closing adds the time since the last running frame to pauseTime, like the pause
				// dialog's resume.
				endpause = System.currentTimeMillis();
				pauseTime += endpause - startpause;
				DIALOUGE_CHK = false;
				hide();
				hide();
			} else if(v  == removeAd) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				String url = "market://details?id=com.ralmero.jewelspro";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				hide();
			}

		}

	}
}
