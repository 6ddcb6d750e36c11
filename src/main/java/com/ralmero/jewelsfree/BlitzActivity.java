/*
 * Runs one timed jewel-matching round on an AndEngine scene, with Android dialogs for help, pause,
 * back, game over and challenge results on top of it. onLoadEngine reads unlock flags and builds
 * the dialogs, onLoadResources loads sounds, textures and the time-bar sprites, and onLoadScene
 * builds the 8x8 QuestGrid and registers one update handler that drives the round frame by frame.
 * That handler counts checkSecond down from 120, one step for each new seconds value, shrinks the
 * time bar, and shows hints and the hurry-up banner. It also settles coins and achievements after
 * each selection and ends the round once the grid is idle. Dialog work from the update thread goes
 * through the Handler by message code, and state is shared through fields, the "jewels"
 * preferences and static fields of QuestActivity and GameStartxml.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.ads.AdRequest.ErrorCode;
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
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.PathModifier.IPathModifierListener;
import org.anddev.andengine.entity.primitive.Line;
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
 * Implements AdListener so the banners in the pause and challenge-result dialogs report back here,
 * which is how ADRECEIVED gets set.
 */
public class BlitzActivity extends LayoutGameActivity implements
		AdListener {
	
	/**
	 * Pauses the round while the quest help is shown; OK resumes it, and the checkbox stores
	 * "questhelp1", which onLoadEngine reads to decide whether the dialog opens on later starts.
	 */
	public class helpDialog extends Dialog implements android.view.View.OnClickListener{
		public helpDialog (Context context){
			super (BlitzActivity.this);
			requestWindowFeature (Window.FEATURE_NO_TITLE);
			setContentView(R.layout.storehelp);
			okbtn = (ImageView) findViewById(R.id.ok);
			check = (CheckBox) findViewById(R.id.classicCheck);
			okbtn.setOnClickListener(this);
			check.setOnClickListener(this);
		}
		@Override
		public void onClick(View c) {
			if (c==okbtn)
			{
				if (GameStartxml.SOUND)
					buttonSound.play();
				// Clearing flgPause lets the update handler start or resume the clock; while the
				// help is open start stays 0, so help time is not counted.
				flgPause = false;
				cancel();
			}
			else if (c==check)
			{
				if (check.isChecked())
				{
					check.setChecked(true);
					// The stored value is the opposite of the box: checked saves false, which
					// means do not show again.
					HELP_DIALOGUE = false;
					SavePreferences1("questhelp1",false);
				}
				else
				{
					check.setChecked(false);
					HELP_DIALOGUE = true;
					SavePreferences1("questhelp1",true);
				}
			}	
		}
	}

	/**
	 * One-shot guard so the grid's intro rotation and sound start only on the first loaded frame.
	 */
	private boolean done = true;
	private int gridHeight;
	private int gridwidth;
	private float Height;
	private float Width;
	/**
	 * Top-left corner of the grid in pixels, set in onLoadResources and reused by shuffleElements
	 * and the banner's centring test.
	 */
	private int startX, startY;
	private SmoothCamera mSmoothCamera;
	Scene scene;
	IUpdateHandler updateHandler;
	Dialog dialouge;
	QuestGrid grid;
	/**
	 * Set by onReceiveAd; while it is false, the pause button hides the removeAd view in the pause
	 * dialog.
	 */
	public boolean ADRECEIVED = false;
	TextureRegion hurryUpRegion;
	Sprite hurryUp;
	TiledTextureRegion scoreSheetRegion;
	Sprite submitScore;
	int flag = 0;
	/**
	 * Clock state for the round: start is the time of the first unpaused frame, pauseTime the
	 * total paused span, miliseconds the active time. startpause is refreshed on every unpaused
	 * frame and endpause on every paused one, so endpause - startpause is the length of the
	 * current pause.
	 */
	public long start = 0;
	public long pauseTime = 0;
	public long miliseconds = 0;
	public long startpause;
	public long endpause;
	Sprite music;
	Sprite restart;
	Sprite newBtn;
	Sprite background, bkground;
	TextView coinsTxt;
	TextView levelTextView;
	Sprite sound;
	Context context;
	Color color;
	TextureRegion timeBarBgImageTextureRegion;
	BitmapTextureAtlas timeBarBgImageAtlas;
	Sprite timeBarBgImage;
	TextureRegion timeBarImageTextureRegion;
	BitmapTextureAtlas timeBarImageAtlas;
	Sprite timeBarImage;
	/**
	 * Pixels the bar loses per tick: 85% of the camera width over 120 ticks, so a 480-wide screen
	 * gives (441.6 - 33.6) / 120 = 3.4.
	 */
	float timeLineSubtraction;
	Line timeLine;
	private BitmapTextureAtlas mFontTexture;
	public ITexture mFontTexture2;
	private Font mFont2;
	ChangeableText goldText;
	ChangeableText scoreTxt;
	TiledTextureRegion hintTextureRegion;
	
	BitmapTextureAtlas timeBonusAtlas;
	JewelBurst timeBonusStar1Sprite;
	JewelBurst timeBonusStar2Sprite;
	JewelBurst timeBonusStar3Sprite;
	JewelBurst timeBonusStar4Sprite;
	TiledTextureRegion timeBonusStar1TextureRegion;
	TiledTextureRegion timeBonusStar2TextureRegion;
	TiledTextureRegion timeBonusStar3TextureRegion;
	TiledTextureRegion timeBonusStar4TextureRegion;
	Entity burstLayer;
	/**
	 * Static flag raised outside the update handler; the handler reads it only on frames where a
	 * tick is counted, plays the four stars and clears it.
	 */
	public static boolean timeBonusShow = false;
	
	public static Sound timeBonusSound;
	public static Sound bonusXSpecialSound;
	
	public static ArrayList<Sprite> ss;
	ArrayList<Sprite> list;
	String[] textrueRegionNames;

	/**
	 * Unlock flags read in onLoadEngine from booleans that default to false; they decide which
	 * feature unlockJewelText names.
	 */
	static boolean jewels2x = false;
	static boolean jewels3x  = false;
	static boolean jewels4x = false;
	static boolean jewels5x  = false;
	static boolean blasting = false;
	static boolean killer = false;
	static boolean tenSeconds = false;
	static boolean sixtySeconds = false;
	static boolean twentySeconds = false;
	
	/**
	 * Name of the first feature that is still locked, or "finish" once all are unlocked, in which
	 * case the game-over hint is left as it is.
	 */
	String unlockJewelText = "";
	
	/**
	 * Keys are "unlocked_achievement" plus the id that unlockAchievement passes, and the unlock
	 * callback writes the same keys through the editor kept here. This runs in onLoadResources,
	 * before any unlock can be requested from the update handler.
	 */
	void loadAchievementData() 
	{
		SharedPreferences achievements = getSharedPreferences("achievements", Activity.MODE_PRIVATE);
		achievementPrefsEditor = achievements.edit();
		unlockedAchievementJewelsLover = achievements.getBoolean("unlocked_achievement2057", false);
		unlockedAchievementJewelsHunter = achievements.getBoolean("unlocked_achievement2058", false);
		unlockedAchievementJewelsMiner = achievements.getBoolean("unlocked_achievement2059", false);
		unlockedAchievementJewelsCollector = achievements.getBoolean("unlocked_achievement2139", false);
		unlockedAchievementMegaJewelsCollector = achievements.getBoolean("unlocked_achievement2140", false);
		unlockedAchievementExpertJewelsCollector = achievements.getBoolean("unlocked_achievement2141", false);
		unlockedAchievementExpertJewelsMiner = achievements.getBoolean("unlocked_achievement2142", false);
		unlockedAchievementProfessionalJewelsCollector = achievements.getBoolean("unlocked_achievement2143", false);	
	}

	/**
	 * commit writes synchronously, so a LoadPreferences call right after sees the new value, which
	 * the coin bookkeeping relies on when it reads and writes the same keys in a row.
	 */
	private void SavePreferences(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels",
				MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	private void SavePreferences1(String key, boolean value) {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels",
				MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	/**
	 * Returns -1 for a missing key, while LoadCoinsPreferences returns 0; both are used for the
	 * same "totalgoldcoins" key.
	 */
	private int LoadPreferences(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels",
				MODE_PRIVATE);
		return sharedPreferences.getInt(key, -1);
	}
	
	private int LoadCoinsPreferences(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels",
				MODE_PRIVATE);
		return sharedPreferences.getInt(key, 0);
	}

	/**
	 * Refills the sprite's own atlas with a new asset at (0,0). The sprite keeps its region, so
	 * the new image must use the same tile layout of column columns and rows rows.
	 */
	public void changeTexture(Box sprite,String texturePath, int width, int height,int column,int rows)
	{
		((BitmapTextureAtlas)sprite.getTextureRegion().getTexture()).clearTextureAtlasSources();
        BitmapTextureAtlas atlas=(BitmapTextureAtlas)sprite.getTextureRegion().getTexture();
        BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas,context,texturePath, 0, 0,column,rows);
	}
	
	public void changeTexture1(Sprite sprite,String texturePath, int width, int height)
	{
		((BitmapTextureAtlas)sprite.getTextureRegion().getTexture()).clearTextureAtlasSources();
        BitmapTextureAtlas atlas=(BitmapTextureAtlas)sprite.getTextureRegion().getTexture();
        BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,context,texturePath, 0, 0);
	}
	
	/**
	 * Each call allocates and loads a new atlas of the given size, and the returned region covers
	 * the whole image placed at (0,0), so the atlas must be at least as large as the image.
	 */
	public TextureRegion addSpriteTexture(String image_name, int width,
			int height) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(width, height,TextureOptions.DEFAULT);
		getTextureManager().loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,this, image_name, 0, 0);
	}

	/**
	 * Same as addSpriteTexture, but the image is cut into column by rows tiles for an
	 * AnimatedSprite.
	 */
	public TiledTextureRegion addAnimatedSpriteTexture(String image_name,
			int width, int height, int column, int rows) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(width, height,
				TextureOptions.DEFAULT);
		getTextureManager().loadTexture(atlas);
		return BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(atlas, getApplicationContext(), image_name,
						0, 0, column, rows);
	}
	
	/**
	 * Runs dialog work on the UI thread for messages posted from the update and touch threads: 0
	 * shows the loading dialog, 1 pauses and shows the pause dialog, 3 fills and shows the
	 * game-over dialog, 6 shows the back dialog and 9 a low-time toast. Any other code, such as
	 * the 4 sent on the first frame, dismisses the loading and pause dialogs.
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
				scoreTextView.setText(""+grid.score);
				// At 60 or less the time shows the minute count with ":00"; above that, a seconds
				// value that is not a multiple of ten is shown rounded down to tens, so minutes 2
				// and seconds 75 give "2: 70 ".
				if (QuestActivity.seconds<=60)
				{
					timeTextView.setText(minutes+": 00");					
				}
				else if (QuestActivity.seconds %10 != 0)
					timeTextView.setText(minutes+": "+(QuestActivity.seconds/10)+"0 ");
				if (!unlockJewelText.equals("finish"))
					blitzhelp.setText("Go To More Jewels On Main Menu To Unlock "+unlockJewelText+" Jewels");
				coinsTxt.setText(""+LoadPreferences("totalgoldcoins"));
				// "showHelp" defaults to true. When the blitz help is due, blitzHelpshowed stays
				// false until its OK button sets it, and every game-over button checks that flag,
				// so none of them act until the help is closed. The help is posted 800 ms after
				// the game-over dialog.
				if (LoadPreferences2("showHelp"))
				{
					blitzHelpshowed = false;
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							gameOverDialouge1.show();
						}
					}, 000);
					Handler handler1 = new Handler();
					handler1.postDelayed(new Runnable() {
						public void run() {
							blitzhelpdialog.show();;
						}
					}, 800);
										
				}
				else
				{
					blitzHelpshowed = true;
					gameOverDialouge1.show();
				}
				// The payload's challenged_score is the one written by the challenge button below.
				// A tie counts as won. challengeRecord is cleared only when the server accepts the
				// status, and a bad payload leaves the status unchanged.
				if(challengeRecord != null){
		    		//There is a challenge. Did we meet our goal?
		    		JSONObject payload;
					try {
						payload = new JSONObject(challengeRecord.getPayload());
						int payloadScore = payload.getInt("challenged_score");
						// A lower score sends status 3 and the branch below sends 2; on a query
						// failure only a toast appears and challengeRecord stays set.
						if(grid.score < payloadScore){
							//Challenge failed.
							PPYSocialChallengeService.getInstance().updateChallengeStatus(challengeRecord.getRecordID(), 3, new PPYSocialQuery.QueryDelegate() {
								
								@Override
								public void onQueryResponse(PPYSocialQuery query, JSONObject responseTemplate) {
									challengeRecord = null;
									resultmessage.setText("Challenge Failed");
									challengeResultDialog.show();
								}
								
								@Override
								public void onQueryFailed(PPYSocialQuery query, String errorMsg) {
									Toast.makeText(BlitzActivity.this, "Unable to Update"+errorMsg, Toast.LENGTH_LONG).show();
								}
							});
						}else if(grid.score >= payloadScore){
							//Challenge won.
							PPYSocialChallengeService.getInstance().updateChallengeStatus(challengeRecord.getRecordID(), 2, new PPYSocialQuery.QueryDelegate() {
								
								@Override
								public void onQueryResponse(PPYSocialQuery query, JSONObject responseTemplate) {
									challengeRecord = null;
									resultmessage.setText("Challenge Won");
									challengeResultDialog.show();
								}
								
								@Override
								public void onQueryFailed(PPYSocialQuery query, String errorMsg) {
									Toast.makeText(BlitzActivity.this, "Unable to Update"+errorMsg, Toast.LENGTH_LONG).show();
								}
							});
						}
					} catch (JSONException e1) {
						
					}
		    	}
				break;
			case 6:
				kb.show();
				break;
			case 9:
				Toast.makeText(context, "Think fast. Running out of Time.", Toast.LENGTH_SHORT).show();
			break;
			default:
				// Reached by message 4 from the first update frame, which closes the loading
				// dialog once the scene is running.
				loadingdialouge.dismiss();
				d.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private boolean LoadPreferences2(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("jewels",
				MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, true);
	}
	private boolean LoadPreferences3(String key)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("jewels",
				MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, false);
	}
	public static Sound buttonSound;
	/**
	 * Runs before resources and scene: it loads the unlock flags, picks unlockJewelText and builds
	 * every dialog, so later handler messages find them. It also sets QuestActivity's camera size
	 * from the display, which getX, getY and setScale read afterwards.
	 */
	@Override
	public Engine onLoadEngine() {
		QUEST_HELP = LoadPreferences2("questhelp1");
		jewels2x = LoadPreferences3("2x");
		jewels3x = LoadPreferences3("3x");
		jewels4x = LoadPreferences3("4x");
		jewels5x = LoadPreferences3("5x");
		blasting = LoadPreferences3("blasting");
		killer = LoadPreferences3("killer");
		tenSeconds = LoadPreferences3("10sec");	
		twentySeconds = LoadPreferences3("20sec");	
		sixtySeconds = LoadPreferences3("60sec");
		jewels2x = true;
		
		// The flags are tested in a fixed order, killer first and 3x last, and the first locked
		// one is named; with killer and blasting unlocked but "60sec" locked, the text is "Renew
		// Time".
		if (!killer)
			unlockJewelText = "Killer";
		else if (!blasting)
			unlockJewelText = "Blasting";
				else if (!sixtySeconds)
						unlockJewelText = "Renew Time";
					else if (!twentySeconds)
							unlockJewelText = "20 Sec";
							else if (!tenSeconds)
								unlockJewelText = "10 Sec";
								else if (!jewels5x)
									unlockJewelText = "5x Bonus";
									else if (!jewels4x)
										unlockJewelText = "4x Bonus";
										else if (!jewels3x)
											unlockJewelText = "3x Bonus";
											else unlockJewelText = "finish";
			
		kb = new keyBackDialog(this);
		d = new pauseDialog(this);
		d.setCancelable(false);
		loadingdialouge = new LoadingDialog(this);
		loadingdialouge.setCancelable(false);
		helpDialog = new helpDialog(this);
		helpDialog.setCancelable(false);
		blitzhelpdialog = new BlitzModeHelpDialog(this);
		blitzhelpdialog.setCancelable(false);
		challengeResultDialog = new displayChallengeResultDialog(this);
		challengeResultDialog.setCancelable(true);
		// When the quest help is due the round starts paused; flgPause stays true until the help's
		// OK clears it.
		if (QUEST_HELP)
		{
			flgPause = true;
			helpDialog.show();
			
		}
		gameOverDialouge1 = new gameOverDialog(this);
		gameOverDialouge1.setCancelable(false);
		// Shows the loading dialog through the handler; the first update frame sends code 4 to
		// dismiss it.
		handler.sendEmptyMessage(0);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		 
		QuestActivity.CAMERA_HEIGHT =  displaymetrics.heightPixels;
		QuestActivity.CAMERA_WIDTH =  displaymetrics.widthPixels;
		
		// The camera covers the full display in pixels, so the layout below works in device pixels
		// scaled from a 480x800 reference.
		final ZoomCamera camera = new ZoomCamera(0, 0,
				QuestActivity.CAMERA_WIDTH, QuestActivity.CAMERA_HEIGHT);

		EngineOptions EO = new EngineOptions(true,
				ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
						QuestActivity.CAMERA_WIDTH, QuestActivity.CAMERA_HEIGHT),camera).setNeedsSound(true);
		// Touch events are delivered on the update thread, the same thread as the scene's update
		// handler, rather than on the UI thread.
		EO.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(EO);
	}

	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}
	
	

	/**
	 * Resets the shared round state first (QuestActivity.seconds, DIALOUGE_CHK, checkSecond back
	 * to 120), because these are static and keep values from an earlier round.
	 */
	@Override
	public void onLoadResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("fonts/");
		QuestActivity.DIALOUGE_CHK = false;
		QuestActivity.seconds = 0;
		checkSecond = 120;
		// The pending challenge is moved out of GameStartxml, so a later round does not evaluate
		// it again.
		challengeRecord = GameStartxml.challengeRecord;
    	if(challengeRecord != null){
    		GameStartxml.challengeRecord = null;
    	}
		loadAchievementData();
		try{
		singleTouch = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "buttonsound.ogg");
		QuestActivity.wrongTouch = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "wrongtouch.ogg");
		gameOver = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "levelfaild.ogg");
		QuestActivity.burstSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "burst.ogg");
		buttonSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "buttonsound.ogg");
		QuestActivity.swapSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "swap.ogg");
		gridGenerated = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "grid.ogg");
		QuestActivity.moveDown = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "movedown.ogg");
		
		hurryUpSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "hurryup.ogg");
		Cloudburst = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "Cloudburst2.ogg");
		blastSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "Blast.ogg");
		timeBonusSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "time2x.ogg");
		bonusXSpecialSound  = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "timeXNotificationJewels.ogg");
		
		}catch (Exception e) {
		}

		scene = new Scene();
		context = this;
		
		// The grid starts at 1% of the width and 21.875% of the height; on 480x800 that is (4,
		// 175) after truncation.
		startX = (int) (0.01 * QuestActivity.CAMERA_WIDTH);
		startY = (int) (0.21875 * QuestActivity.CAMERA_HEIGHT);
		
		hintTextureRegion = addAnimatedSpriteTexture("selection1.png", 2048, 512, 6, 2);
		QuestActivity.hintSprite = new AnimatedSprite(0, 0, hintTextureRegion);
		
		// The five jewel textures handed to QuestGrid; each entry names an asset and its 128x128
		// atlas size.
		textureList = new ArrayList<Textures>();
		textureList.add(new Textures("01.png", 128, 128));
		textureList.add(new Textures("02.png", 128, 128));
		textureList.add(new Textures("03.png", 128, 128));
		textureList.add(new Textures("04.png", 128, 128));
		textureList.add(new Textures("05.png", 128, 128));

		Sprite backgroundSprite = new Sprite(0, 0, addSpriteTexture("bgQuest.jpg", 512, 1024));
		scene.attachChild(backgroundSprite);
		backgroundSprite.setHeight(QuestActivity.CAMERA_HEIGHT);
		backgroundSprite.setWidth(QuestActivity.CAMERA_WIDTH);
		hurryUpRegion = addSpriteTexture("hurryup.png", 256, 256);
		// The banner starts off-screen at x = -200, half-way down the screen; the update handler
		// slides it in.
		hurryUp = new Sprite(-200, QuestActivity.CAMERA_HEIGHT/2, hurryUpRegion);
		
		scoreSheetRegion = addAnimatedSpriteTexture("hurryupbtn.png", 512, 64,2,1);
		
		// Best blitz score so far, or -1 when none is stored, so any score beats it at game end.
		QuestScore = LoadPreferences("BlitzScore");
		try {
			mFontTexture = new BitmapTextureAtlas(256, 256,TextureOptions.DEFAULT);
			// The font size is getX(24): 24 px on a 480-wide screen, scaled to the real width.
			mFont2 = FontFactory.createFromAsset(mFontTexture,this, "FRHND471_0.TTF",getX(24),true,Color.BLACK);
			mEngine.getTextureManager().loadTexture(mFontTexture);
			mEngine.getFontManager().loadFont(mFont2);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// One 512x512 atlas holds four copies of timeBonus.png at offsets 0 and 200 on each axis,
		// giving four separate 3x3 tiled regions so the four stars can animate independently.
		timeBonusAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		mEngine.getTextureManager().loadTexture(timeBonusAtlas);
		timeBonusStar1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(timeBonusAtlas, this,
				"timeBonus.png", 0, 0, 3, 3);
		timeBonusStar2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(timeBonusAtlas, this,
				"timeBonus.png", 0, 200, 3, 3);
		timeBonusStar3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(timeBonusAtlas, this,
				"timeBonus.png", 200, 0, 3, 3);
		timeBonusStar4TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(timeBonusAtlas, this,
				"timeBonus.png", 200, 200, 3, 3);
		
		
		timeBonusStar1Sprite = new JewelBurst(0,0,timeBonusStar1TextureRegion);
		timeBonusStar2Sprite = new JewelBurst(0,0, timeBonusStar2TextureRegion);
		timeBonusStar3Sprite = new JewelBurst(0,0, timeBonusStar3TextureRegion);
		timeBonusStar4Sprite = new JewelBurst(0,0, timeBonusStar4TextureRegion);
		
		timeBarBgImageAtlas = new BitmapTextureAtlas(512, 32,TextureOptions.DEFAULT);
		mEngine.getTextureManager().loadTexture(timeBarBgImageAtlas);
		timeBarBgImageTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(timeBarBgImageAtlas, this, "timebarbg.png", 0,0);
		// The bar background and the bar share their origin at 7% of the width and 85% of the
		// height, the same point where timeLine starts, so the bar shrinks from its right end.
		timeBarBgImage = new Sprite(7f * QuestActivity.CAMERA_WIDTH/100f, 85f* QuestActivity.CAMERA_HEIGHT/100f, timeBarBgImageTextureRegion);
		// setScale treats the sprite's own pixel size as measured on a 480x854 layout and rescales
		// it to the camera.
		timeBarBgImage = setScale(timeBarBgImage, timeBarBgImage.getWidthScaled(),timeBarBgImage.getHeightScaled());
		
		timeBarImageAtlas= new BitmapTextureAtlas(512, 32,TextureOptions.DEFAULT);
		mEngine.getTextureManager().loadTexture(timeBarImageAtlas);
		timeBarImageTextureRegion= BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(timeBarImageAtlas, this, "timebar.png", 0,0);
		timeBarImage = new Sprite(7f * QuestActivity.CAMERA_WIDTH/100f, 85f* QuestActivity.CAMERA_HEIGHT/100f, timeBarImageTextureRegion);
		timeBarImage = setScale(timeBarImage, timeBarImage.getWidthScaled(),timeBarImage.getHeightScaled());
		burstLayer = new Entity();
		scene.attachChild(timeBarBgImage);
		scene.attachChild(timeBarImage);
		scene.attachChild(burstLayer);
		// Converts the score earned since the last settlement into coins, one per 100 points. With
		// totalscore 1250, lastTotalScore 1000 and 7 coins, 250 / 100 adds 2 for 9 coins, and
		// lastTotalScore becomes 1250 so the same points are not paid twice.
		SavePreferences("totalgoldcoins", ((LoadPreferences("totalscore") - LoadPreferences("lastTotalScore"))/100) + LoadPreferences("totalgoldcoins"));
		SavePreferences("lastTotalScore", LoadPreferences("totalscore"));
	}

	@Override
	public Scene onLoadScene() {
		
		SharedPreferences prefs = getSharedPreferences("jewels", MODE_PRIVATE);
		// The counter defaults to 1, so the first game and every fifth one after it (stored values
		// 1, 6, 11, ...) set CLASSIC_MODE_PLAYED.
		if ((prefs.getInt("GamePlayedTotal", 1))%5 == 1)
		{
			ClassicActivity.CLASSIC_MODE_PLAYED = true;
		}
		else
			ClassicActivity.CLASSIC_MODE_PLAYED = false;
		// every start counts one game
		prefs.edit().putInt("GamePlayedTotal", prefs.getInt("GamePlayedTotal", 1) + 1).commit();
		
		scoreTxt = new ChangeableText(getX(20), getY(130), mFont2,"0       ");
		goldText = new ChangeableText(getX(210), getY(130), mFont2,"",20);
		
		// A red line from 7% to 92% of the width at 85% of the height, 2% of the height thick; its
		// right end X2 marks the time left, and timeBarImage's width follows it.
		timeLine = new Line(7f* QuestActivity.CAMERA_WIDTH/100f, 85f* QuestActivity.CAMERA_HEIGHT/100f, 92f* QuestActivity.CAMERA_WIDTH/100f, 85f* QuestActivity.CAMERA_HEIGHT/100f, 2f* QuestActivity.CAMERA_HEIGHT/100f);
		timeLine.setColor(255, 0, 0);
		timeLineSubtraction = ((92f * QuestActivity.CAMERA_WIDTH/100f) - (7f * QuestActivity.CAMERA_WIDTH/100f))/120f;


		// The grid takes 97.5% of the width and 57.75% of the height, split into 8x8 cells with
		// integer division; on 480x800 this gives 468 / 8 = 58 and 462 / 8 = 57.
		gridwidth = (int) (0.975* QuestActivity.CAMERA_WIDTH);
		gridHeight = (int) (0.5775 * QuestActivity.CAMERA_HEIGHT);
		Width = (gridwidth)/8;
		Height = (gridHeight)/8;
		
		// The hint sprite spans three cells, so placing it one cell up and to the left of a jewel
		// centres the jewel in it.
		QuestActivity.hintSprite.setWidth(Width*3);
		QuestActivity.hintSprite.setHeight(Height*3);
		
		grid = new QuestGrid(mEngine, scene, this.getTextureManager(), startX,startY, 8, 8, textureList, this);
		
		// Pause button placed in 480x800 reference units. It ignores touches while DIALOUGE_CHK is
		// set and shows tile 1 while pressed; on release it plays the click and asks the UI thread
		// for the pause dialog with message 1.
		pause = new AnimatedSprite(getX(410), getY(115), addAnimatedSpriteTexture("pause.png", 128, 64, 2, 1)) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!QuestActivity.DIALOUGE_CHK) {
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						pause.setCurrentTileIndex(1);
						break;
					case TouchEvent.ACTION_UP:
						pause.setCurrentTileIndex(0);
						if (GameStartxml.SOUND)
							buttonSound.play();
						if (!ADRECEIVED) {
							try {
								removeAd.setVisibility(View.INVISIBLE);
							} catch (Exception e) {
							}
						}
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
		pause.setWidth(getX(60));
		pause.setHeight(getY(60));
		
		scene.registerTouchArea(pause);
		scene.attachChild(pause);
		scene.attachChild(scoreTxt);
		scene.attachChild(goldText);
		// Per-frame driver of the round: timing, hints, the banner, bonus effects, scoring and the
		// game-over step all run here on the update thread.
		scene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// First frame only: dismiss the loading dialog (message 4), block the pause button
				// and start the grid's intro rotation on all 64 cells.
				if (isLoaded == false) {
					handler.sendEmptyMessage(4);
					isLoaded = true;
					if (done) {
						QuestActivity.DIALOUGE_CHK = true;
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
			
				// When isGameAlive is false the scene is torn down and the activity finishes.
				if (!isGameAlive)
				{
					try{
						scene.unregisterUpdateHandler(updateHandler);
						scene.detachChildren();
						scene.detachSelf();
					} catch(Exception e){}
					finish();
				}
				// Active time is wall time since start minus pauseTime. If the game is paused 10 s
				// in and resumed 4 s later, pauseTime is 4000, so at 15 s of wall time miliseconds
				// is 11000 and seconds is 11. QuestActivity.seconds keeps the remainder within the
				// minute and minutes keeps the quotient.
				if (!flgPause) {
					if (start == 0)
						start = System.currentTimeMillis();
					miliseconds = (System.currentTimeMillis() - start) - pauseTime;
					QuestActivity.seconds = (int) (miliseconds / 1000f);
					minutes = QuestActivity.seconds / 60;
					QuestActivity.seconds = QuestActivity.seconds % 60;
					startpause = System.currentTimeMillis();
					goldText.setText(""+LoadCoinsPreferences("totalgoldcoins"));
					// Whenever the seconds part is 0, including the whole first second, the block
					// set on the first frame is lifted.
					if (QuestActivity.seconds ==0)
						QuestActivity.DIALOUGE_CHK = false;
				} else
					endpause = System.currentTimeMillis();
				
				// Detaches time-bonus stars whose animation has ended, matched to the four fields
				// by the type set when they were attached; a failing child lookup is ignored.
				if(burstLayer.getChildCount()>0)
				{
					for(int i=0;i<burstLayer.getChildCount();i++)
					{
						try
						{
							if(((JewelBurst)burstLayer.getChild(i)).isAnimationRunning())
							{
								
							}
							else
							{
								if(((JewelBurst)burstLayer.getChild(i)).getType()==1) {
									burstLayer.detachChild(timeBonusStar1Sprite);
								}
								else if(((JewelBurst)burstLayer.getChild(i)).getType()==2) {
									burstLayer.detachChild(timeBonusStar2Sprite);
								}
								else if(((JewelBurst)burstLayer.getChild(i)).getType()==3) {
									burstLayer.detachChild(timeBonusStar3Sprite);
								}
								else if(((JewelBurst)burstLayer.getChild(i)).getType()==4) {
									burstLayer.detachChild(timeBonusStar4Sprite);
								}
							}
						} catch(Exception e){}
					}
					
				}
				// One tick for each frame where QuestActivity.seconds differs from the last
				// frame's value. While flgPause is set this handler does not update that value, so
				// paused time does not use up checkSecond.
				if (checkSecond > 0 && tempSecond != QuestActivity.seconds)
				{		
					checkSecond -= 1;
					// At 5 ticks left, and only if a selection happened since the last banner
					// (moveLeftFlg), the hurry-up banner is reset to the left edge and attached;
					// moveLeft then starts its slide below.
					if (checkSecond == 5 && moveLeftFlg)
					{
						try{
						if (GameStartxml.SOUND)
							hurryUpSound.play();
						moveLeftFlg = false;
						moveLeft = true;
						hurryUp.reset();
						hurryUp.setScale(1);
						hurryUp.setPosition(-200, QuestActivity.CAMERA_HEIGHT/2);
						scene.attachChild(hurryUp);

						pathFlg = false;
						}
						catch (Exception e) {
						}
					}
					
					// At 10 and 5 ticks left, the code scans for a possible move and flashes the
					// hint around it.
					if (checkSecond == 10 || checkSecond == 5)
					{
						try
						{
							
							boolean found = false;
							// For each cell it checks whether moving that jewel one step would
							// line it up with two cells of the same type: [j+2] and [j+3] mean
							// moving right completes a row, [i-1][j+1] and [i-1][j+2] mean moving
							// up does, and so on for eight shapes. Out-of-range neighbours throw
							// and are caught, so edge cells skip those shapes. HINT_SPRITE holds
							// the cell under test, so after a hit it is the jewel to move.
							for (int i=0;i<grid.gRows;i++)
								{
								for (int j=0;j<grid.gCols;j++)
								{
									HINT_SPRITE = grid.array[i][j];
									int type = grid.array[i][j].type;
									try{if (grid.array[i][j+2].type == type && grid.array[i][j+3].type == type)
									{
										found = true;
										// break leaves only the column loop; the found check below
										// ends the row loop.
										break;
									}
									}catch(Exception e){}
									try{if (grid.array[i][j-2].type == type && grid.array[i][j-3].type == type)
									{
										found = true;
										break;
									}	
									}catch(Exception e){}
									
									try{if (grid.array[i+2][j].type == type && grid.array[i+3][j].type == type)
									{
										found = true;
										break;
									}
									}catch(Exception e){}
														
									try{if (grid.array[i-2][j].type == type && grid.array[i-3][j].type == type)
									{
										found = true; 
										break;
									}	
									}catch(Exception e){}
									
									try{if (grid.array[i-1][j+1].type == type && grid.array[i-1][j+2].type == type)
									{
										found = true;
										break;
									}
									}catch(Exception e){}
														
									try{if (grid.array[i+1][j+1].type == type && grid.array[i+1][j+2].type == type)
									{
										found = true; 
										break;
									}	
									}catch(Exception e){}
									
									try{if (grid.array[i-1][j-1].type == type && grid.array[i-1][j-2].type == type)
									{
										found = true;
										break;
									}
									}catch(Exception e){}
														
									try{if (grid.array[i+1][j-1].type == type && grid.array[i+1][j-2].type == type)
									{
										found = true; 
										break;
									}	
									}catch(Exception e){}
									
								}
								if (found)
									break;
								}
							if (found)
							{
								// Moved one cell up and to the left so the three-cell hint is
								// centred on the jewel; a later frame detaches it once its
								// animation stops.
								QuestActivity.hintSprite.setPosition(HINT_SPRITE.getX() - Width, HINT_SPRITE.getY() - Height);
								scene.attachChild(QuestActivity.hintSprite);
								QuestActivity.hintSprite.animate(60,1);
							}
						}
						catch (IllegalStateException e) {
							e.printStackTrace();
						}
						
					}
					
					// Ticks used so far; each one pulls the bar's right end left by
					// timeLineSubtraction, and zero or less counts as one. On a 480-wide screen
					// after 30 ticks, X2 = 441.6 - 30 x 3.4 = 339.6, and timeBarImage is 339.6 -
					// 33.6 = 306 px wide.
					float currentTimeLineSubtraction = (120 - checkSecond);
					if (currentTimeLineSubtraction <= 0)
					{
						currentTimeLineSubtraction = 1;
						
						timeLine.setPosition(timeLine.getX1(), timeLine.getY1(), (92f * QuestActivity.CAMERA_WIDTH/100f) - (timeLineSubtraction*(currentTimeLineSubtraction)), timeLine.getY2());
					}
					else
						timeLine.setPosition(timeLine.getX1(), timeLine.getY1(), (92f * QuestActivity.CAMERA_WIDTH/100f) - (timeLineSubtraction*(currentTimeLineSubtraction)), timeLine.getY2());
					timeBarImage.setWidth(timeLine.getX2() - timeLine.getX1());
					
					// timeBonusShow is a static flag raised outside this handler. The four stars
					// are placed around the bar's current right end, and each is reset so its
					// animation replays, and detached first when an earlier bonus still shows it.
					if(timeBonusShow)
					{
						if (GameStartxml.SOUND)
							timeBonusSound.play();
						timeBonusShow=false;
						timeBonusStar1Sprite.reset();
						timeBonusStar1Sprite.setWidth(grid.Width);
						timeBonusStar1Sprite.setHeight(grid.Height);
						// Star 1 sits left of X2 by its height and half a height above the line,
						// star 2 below the line, star 3 to the right and above, and star 4 to the
						// right and below.
						timeBonusStar1Sprite.setPosition(timeLine.getX2()-timeBonusStar1Sprite.getHeightScaled(), timeLine.getY2()-(timeBonusStar1Sprite.getHeightScaled()/2));
						timeBonusStar1Sprite.setVisible(true);
						timeBonusStar1Sprite.setType(1);
						timeBonusStar1Sprite.animate(120,0);
						timeBonusStar1Sprite.detachSelf();
						burstLayer.attachChild(timeBonusStar1Sprite);
						
						timeBonusStar2Sprite.reset();
						timeBonusStar2Sprite.setWidth(grid.Width);
						timeBonusStar2Sprite.setHeight(grid.Height);
						timeBonusStar2Sprite.setPosition(timeLine.getX2()-(timeBonusStar2Sprite.getHeightScaled()/2), timeLine.getY2());
						timeBonusStar2Sprite.setVisible(true);
						timeBonusStar2Sprite.setType(2);
						timeBonusStar2Sprite.animate(120,0);
						timeBonusStar2Sprite.detachSelf();
						burstLayer.attachChild(timeBonusStar2Sprite);
						
						timeBonusStar3Sprite.reset();
						timeBonusStar3Sprite.setWidth(grid.Width);
						timeBonusStar3Sprite.setHeight(grid.Height);
						timeBonusStar3Sprite.setPosition(timeLine.getX2() + (timeBonusStar3Sprite.getHeightScaled()/3), timeLine.getY2()-(timeBonusStar3Sprite.getHeightScaled()/2));
						timeBonusStar3Sprite.setVisible(true);
						timeBonusStar3Sprite.setType(3);
						timeBonusStar3Sprite.animate(120,0);
						timeBonusStar3Sprite.detachSelf();
						burstLayer.attachChild(timeBonusStar3Sprite);
						
						timeBonusStar4Sprite.reset();
						timeBonusStar4Sprite.setWidth(grid.Width);
						timeBonusStar4Sprite.setHeight(grid.Height);
						timeBonusStar4Sprite.setPosition(timeLine.getX2()+(timeBonusStar4Sprite.getHeightScaled()/2), timeLine.getY2());
						timeBonusStar4Sprite.setVisible(true);
						timeBonusStar4Sprite.setType(4);
						timeBonusStar4Sprite.animate(120,0);
						timeBonusStar4Sprite.detachSelf();
						burstLayer.attachChild(timeBonusStar4Sprite);
					}
					
					// On the last tick the pause button is blocked before the game-over step.
					if(checkSecond == 1)
					{
						QuestActivity.DIALOUGE_CHK=true;
					}
				}
				// Removes the hint as soon as its animation has stopped.
				if (QuestActivity.hintSprite.hasParent())
				{
					if (!QuestActivity.hintSprite.isAnimationRunning())
						scene.detachChild(QuestActivity.hintSprite);
				}
				tempSecond = QuestActivity.seconds;
				// Banner motion: it slides right 20 px per frame until its left edge reaches the
				// grid centre minus half its width, grows by 0.05 per frame up to 2.0, then
				// shrinks by 0.03 per frame while a 1-second path carries it to (240, 117) in
				// reference units. pathFlg keeps the path from being registered twice, and
				// onPathFinished resets the flags and detaches the banner.
				if (moveLeft)
				{
		
					try {
					if (hurryUp.getX() >= startX + gridwidth/2 - (hurryUp.getWidthScaled()/2))
					{
					if (moveUpFlg == false)
					{
						hurryUp.setScale(scalevalue);
						scalevalue += 0.05f;
						if (scalevalue >= 2.0)
						{
							moveUpFlg = true;
						}	
					}
					else
					{
						hurryUp.setScale(scalevalue);
						scalevalue -=0.03f;
						if (pathFlg == false)
						{
							try {
							PathModifier.Path my_path = new PathModifier.Path(2)
									.to(hurryUp.getX(), hurryUp.getY()).to(getX(240), getY(117));
			
							hurryUp.registerEntityModifier(pm = new PathModifier(1, my_path,
									new IPathModifierListener() {
										@Override
										public void onPathStarted(
												PathModifier pPathModifier,
												IEntity pEntity) {
										}
			
										@Override
										public void onPathWaypointStarted(
												PathModifier pPathModifier,
												IEntity pEntity, int pWaypointIndex) {
										}
			
										@Override
										public void onPathWaypointFinished(
												PathModifier pPathModifier,
												IEntity pEntity, int pWaypointIndex) {
										}
			
										@Override
										public void onPathFinished(
												PathModifier pPathModifier,
												IEntity pEntity) {
											moveLeft = false;
											scalevalue  =1;
											moveUpFlg = false;
											scene.detachChild(hurryUp);		
										}
									}));
							pathFlg = true;
							
						} catch (Exception e){
						}
						}	
					}
				}
				else
					hurryUp.setPosition(hurryUp.getX()+ 20, hurryUp.getY());
				
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
				// At zero ticks the round ends only when the grid is idle: while any swap, fall or
				// burst is running, checkSecond stays 0 and the check repeats next frame. It also
				// waits while the back or pause dialog is open.
				if (checkSecond == 0) {
					if (grid.IsMovingDown || 
							grid.swapCheck || QuestGrid.reSwapFlag || ClassicGrid.totalDownCount > 0 ||
							grid.burstLayer.getChildCount()>0 || grid.moveDown || grid.totalCount>0) {
						checkSecond = 0;
					}
					else {
						if (!kb.isShowing())
							if (!d.isShowing()) {	
								flgPause=true;
								// Setting -1 makes this branch run only once. The best score and
								// the running total are saved before message 3 builds the
								// game-over dialog from grid.score.
								checkSecond = -1;
								QuestActivity.DIALOUGE_CHK = true;
								if (grid.score > QuestScore)
								{
									QuestScore  = grid.score;
									SavePreferences("BlitzScore",QuestScore);
								}
								scoreTxt.setText("0");
								if(GameStartxml.SOUND)
									gameOver.play();
								int totalScore = LoadPreferences("totalscore");
								totalScore += grid.score;
								SavePreferences("totalscore", totalScore);			
								handler.sendEmptyMessage(3);
							}
					}
				}
			// grid.selected marks a finished selection: refresh the score, settle coins, check
			// achievement thresholds, then clear the flag and re-arm the hurry-up banner.
			if(grid.selected)
			{
				if (QuestActivity.hintSprite.hasParent())
					scene.detachChild(QuestActivity.hintSprite);
				try
				{
					score=grid.score+"";
					scoreTxt.setText(score);
					// Pays one coin per full 100 of grid.score plus totalscore above
					// lastTotalScore, then rounds the new mark down to a multiple of 100. With
					// totalscore and mark both 1000: at score 250, 1250 >= 1100 pays 2 and sets
					// the mark to 1200; at score 320, 1320 >= 1300 pays 1 and sets it to 1300.
					// When the mark is below 100, score / 100 is paid instead.
					if (grid.score >= 100 && (grid.score + LoadPreferences("totalscore")) >= LoadPreferences("lastTotalScore") + 100)
					{
						if (LoadPreferences("lastTotalScore")>=100)
						{
							SavePreferences("totalgoldcoins", ((grid.score + LoadPreferences("totalscore") - LoadPreferences("lastTotalScore"))/100) + LoadCoinsPreferences("totalgoldcoins"));
							int lastScore = (grid.score + LoadPreferences("totalscore"));
							lastScore = lastScore - lastScore%100;
							SavePreferences("lastTotalScore", lastScore);
						}
						else
						{
							SavePreferences("totalgoldcoins", (grid.score)/100 + LoadCoinsPreferences("totalgoldcoins"));
							int lastScore = (grid.score + LoadPreferences("totalscore"));
							lastScore = lastScore - lastScore%100;
							SavePreferences("lastTotalScore", lastScore);
						}
					}
					bonus=grid.bonus+"";
					// Thresholds run from 500 to 100000 points; each matching flag is set only by
					// the unlock callback, so the call is skipped once that unlock has been
					// recorded.
					if (grid.score >= 500 && !unlockedAchievementJewelsMiner)
					{
						unlockAchievement(2059);
					}
					if (grid.score >= 1000 && !unlockedAchievementJewelsHunter)
					{
						unlockAchievement(2058);
					}
					if (grid.score >= 2000 && !unlockedAchievementJewelsLover)
					{
						unlockAchievement(2057);
					}
					if (grid.score >= 5000 && !unlockedAchievementJewelsCollector)
					{
						unlockAchievement(2139);
					}
					if (grid.score >= 10000 && !unlockedAchievementMegaJewelsCollector)
					{
						unlockAchievement(2140);
					}
					if (grid.score >= 20000 && !unlockedAchievementExpertJewelsCollector)
					{
						unlockAchievement(2141);
					}
					if (grid.score >= 50000 && !unlockedAchievementExpertJewelsMiner)
					{
						 unlockAchievement(2142);
					}
					if (grid.score >= 100000 && !unlockedAchievementProfessionalJewelsCollector)
					{
						unlockAchievement(2143);
					}
					grid.selected =false;
					moveLeftFlg = true;
				}
				catch (Exception e) {
				}
			}
			}

		});
		// Logs the frame rate alongside the game's own update handler.
		mEngine.registerUpdateHandler(new FPSLogger());
		return scene;
	}

	/**
	 * Maps an x in a 480-wide reference layout to camera pixels: on a 720-wide screen, getX(410) =
	 * 410 / 480 x 720 = 615.
	 */
	public float getX(float x) {
		float percent = x * 100 / 480;
		return (percent / 100 * QuestActivity.CAMERA_WIDTH);
	}

	/**
	 * Same mapping against an 800-high reference, so getY(130) on a 1280-high screen is 208.
	 */
	public float getY(float y) {
		float percent = y * 100 / 800;
		return (percent / 100 * QuestActivity.CAMERA_HEIGHT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			QuestActivity.DIALOUGE_CHK = true;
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
	 * Set by onPause so the next onResume knows it is a return from the background rather than the
	 * first start.
	 */
	int pause_chk=0;

	@Override
	public void onPause() {
		pause_chk = 1;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		try
		{
			// On a return from the background the pause dialog reopens unless the game-over, back
			// or help dialog is already up; on the first resume the loading dialog shows instead.
			// Exceptions, such as dialogs not built yet, are swallowed.
			if (pause_chk == 1)
			{
				QuestActivity.DIALOUGE_CHK = false;
				if(!(gameOverDialouge1.isShowing())){
					if (!kb.isShowing()){
						if (!helpDialog.isShowing()){
							handler.sendEmptyMessage(1);
						}
					}
				}
				pause_chk = 0;
			}
			else
			{
				onWindowFocusChanged(true);
				loadingdialouge.show();
			}
		}
		catch(Exception e)
		{
		}
		
		super.onResume();
	}
	@Override
	public void onLoadComplete() {
	}
	@Override
	protected int getLayoutID() {
		return R.layout.gamegl;
	}

	/**
	 * Also makes the banner view in the game layout visible while the render surface is set up.
	 */
	@Override
	protected int getRenderSurfaceViewID() {
		((AdView)this.findViewById(R.id.adView)).setVisibility(View.VISIBLE);
		return R.id.xmllayoutRenderSurfaceView;
	}

	/**
	 * Treats width and height as sizes on a 480x854 layout: a 408x20 sprite on a 720x1280 screen
	 * becomes 612 wide and about 30 high.
	 */
	private Sprite setScale(Sprite sprite, float width, float height) {
		 
		// width and height are given for 480x854; scale them to the camera size
		 
		float x = (width * (float) 100 / 480);
		x = (x / 100 * (float) QuestActivity.CAMERA_WIDTH);
		sprite.setWidth(x);
		float y = (height * (float) 100 / 854);
		y = (y / 100 * (float) QuestActivity.CAMERA_HEIGHT);
		sprite.setHeight(y);
		 
		return sprite;
	}
	
	/**
	 * Exit-confirm dialog shown on Back. Yes finishes and opens GameMode; No adds the current
	 * pause to pauseTime and resumes the clock.
	 */
	public class keyBackDialog extends Dialog implements
	android.view.View.OnClickListener {
		ProgressBar p;

		public keyBackDialog(Context context) {
			super(BlitzActivity.this);
			requestWindowFeature (Window.FEATURE_NO_TITLE);
			setContentView(R.layout.back);
			setCancelable(false);
			yes = (ImageView) findViewById(R.id.yes);
			no = (ImageView) findViewById(R.id.no);
			yes.setOnClickListener(this);
			no.setOnClickListener(this);
			// Create the adView
			_ad = new AdView(BlitzActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
			// A new banner is loaded into the dialog's bottom frame, and layout failures are
			// ignored; _ad is shared, so after onLoadEngine it refers to the banner of the last
			// dialog built.
			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.backdialogue);
				FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
						480, ViewGroup.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);
				layout1.addView(_ad, adViewLayoutParams);
				AdRequest request1 = new AdRequest();
				_ad.loadAd(request1);

			} catch (Exception e) {
			}
		}

		@Override
		public void onClick(View c) {
			if (c == yes) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				finish();
				try {
					FlurryAgent.onEndSession(BlitzActivity.this);
				} catch (Exception e) {
				}
				;
				Intent i = new Intent(
						BlitzActivity.this,GameMode.class);
				overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
				startActivity(i);
			} else if (c == no) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				// endpause here is the value the paused update frames kept refreshing, not a fresh
				// timestamp.
				pauseTime += (endpause - startpause);
				QuestActivity.DIALOUGE_CHK = false;
				flgPause = false;
				cancel();

			}
		}

	}
	
	ImageView okbtn;
	CheckBox check, check2;
	ImageView yes, no;
	private boolean moveUpFlg;
	private boolean moveLeft = false;
	private boolean moveLeftFlg = true;
	private boolean pathFlg;
	/**
	 * Pause menu: Resume takes a fresh end time before adding the pause to pauseTime; Main Menu
	 * ends the analytics session and opens GameStartxml; the view held in removeAd opens an
	 * external listing through a view intent.
	 */
	public class pauseDialog extends Dialog implements
	android.view.View.OnClickListener {
		public pauseDialog(Context context) {
			super(BlitzActivity.this);
			requestWindowFeature (Window.FEATURE_NO_TITLE);
			setContentView(R.layout.pausedialouge);
			pauseResume = (ImageView) findViewById(R.id.resume);
			pauseMainMenu = (ImageView) findViewById(R.id.mainMenu);
			removeAd = (ImageView) findViewById(R.id.restart);
			pauseResume.setOnClickListener(this);
			pauseMainMenu.setOnClickListener(this);
			removeAd.setOnClickListener(this);
			_ad = new AdView(BlitzActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.pause);
				FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
						480, ViewGroup.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);
				layout1.addView(_ad, adViewLayoutParams);
				AdRequest request1 = new AdRequest();
				_ad.loadAd(request1);
			} catch (Exception e) {
			}
			// Ad callbacks go to the activity, so a loaded banner sets ADRECEIVED.
			_ad.setAdListener(BlitzActivity.this);
		}

		@Override
		public void onClick(View v) {
			if (v == pauseResume) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				endpause = System.currentTimeMillis();
				pauseTime += (endpause - startpause);
				QuestActivity.DIALOUGE_CHK = false;
				flgPause = false;
				d.cancel();
			} else if (v == pauseMainMenu) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				QuestActivity.DIALOUGE_CHK = false;
				finish();
				try {
					FlurryAgent.onEndSession(BlitzActivity.this);
				} catch (Exception e) {
				}
				;
				Intent i = new Intent(
						BlitzActivity.this,	GameStartxml.class);
				overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
				startActivity(i);
			}  else if (v == removeAd) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				String url = "market://details?id=com.ralmero.jewelspro";
				Intent i = new Intent(Intent.ACTION_VIEW);						
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		}

	}

	/**
	 * Lays all 64 boxes out again row by row from (startX, startY), stepping by Width and Height,
	 * and resets their row, col, movement flags and speeds; the box sizes come from QuestGrid's
	 * static Width and Height.
	 */
	public void shuffleElements() {
		float cx = startX, ry = startY;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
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
				grid.array[i][j].speedXswap = 2f;
				grid.array[i][j].speedYswap = 2f;
				grid.array[i][j].speedX = 5f;
				grid.array[i][j].speedY = 5f;
				cx += Width;
			}
			cx = startX;
			ry += Height;
		}
	}
	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
	}
	@Override
	public void onLeaveApplication(Ad arg0) {
	}
	@Override
	public void onPresentScreen(Ad arg0) {
	}
	/**
	 * The only AdListener callback with an effect; it lets the pause button keep removeAd visible.
	 */
	@Override
	public void onReceiveAd(Ad arg0) {
		ADRECEIVED = true;
	}
	/**
	 * Shows the "Challenge Won" or "Challenge Failed" text set by the handler; its resume button
	 * adds the pause span to pauseTime and hides the dialog.
	 */
	public class displayChallengeResultDialog extends Dialog implements
	android.view.View.OnClickListener {

		public displayChallengeResultDialog(Context context) {
			super(BlitzActivity.this);
			requestWindowFeature (Window.FEATURE_NO_TITLE);
			setContentView(R.layout.challengeresltdialog);
			challengeResultResume = (ImageView) findViewById(R.id.resume);
			resultmessage = (TextView) findViewById(R.id.resultmessage);
			challengeResultResume.setOnClickListener(this);
			_ad = new AdView(BlitzActivity.this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
			try {
				FrameLayout layout1 = (FrameLayout) findViewById(R.id.pause);
				FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
						480, ViewGroup.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);
				layout1.addView(_ad, adViewLayoutParams);
				AdRequest request1 = new AdRequest();
				_ad.loadAd(request1);
			} catch (Exception e) {
			}
			_ad.setAdListener(BlitzActivity.this);
		}

		@Override
		public void onClick(View v) {
			if (v == challengeResultResume) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				endpause = System.currentTimeMillis();
				pauseTime += (endpause - startpause);
				QuestActivity.DIALOUGE_CHK = false;
				hide();
				hide();
			} else if (v == removeAd) {
				if (GameStartxml.SOUND)
					buttonSound.play();
				String url = "market://details?id=com.ralmero.jewelspro";
				Intent i = new Intent(Intent.ACTION_VIEW);						
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		}

	}

	private View challengeResultResume;
	SharedPreferences achievementPrefs;
	boolean unlockedAchievementJewelsLover, unlockedAchievementJewelsHunter, unlockedAchievementJewelsMiner, unlockedAchievementJewelsCollector,
	unlockedAchievementMegaJewelsCollector, unlockedAchievementExpertJewelsCollector, unlockedAchievementExpertJewelsMiner,
	unlockedAchievementProfessionalJewelsCollector;
	SharedPreferences.Editor achievementPrefsEditor;

	
	/**
	 * Two-step unlock: loadAchievement fetches the entry, onLoadSuccess unlocks it only if it is
	 * still locked, and onUnlockSuccess, on a new unlock, stores "unlocked_achievement" plus the
	 * id, sets the matching field and opens a newsfeed dialog with that id's message.
	 */
	void unlockAchievement (int achievementToUnlock)
	{
		PPYAchievementDelegate achievementListener = new PPYAchievementDelegate() {
			String achievementTitle;
			PPYAchievement ppyAchievement;

			@Override
			public void onUnlockSuccess(Boolean unlocked) 
			{
				if (unlocked) // Only post if it is a new unlock.
				{
					String message = "Achievement unlocked";

					achievementPrefsEditor.putBoolean("unlocked_achievement" + ppyAchievement.getId(), true);
					achievementPrefsEditor.commit();
					
					switch (ppyAchievement.getId())
					{
					case 2057:
						message = "I am now Jewels Lover in Jewels N Jewels. Who else is? Come and try it with me.";
						unlockedAchievementJewelsLover = true;
						break;
					case 2058:
						message = "I have hunted many awesome jewels in Jewels N Jewels. Who else is hunting?";
						unlockedAchievementJewelsHunter = true;
						break;
					case 2059:
						message = "I am a pro jewels miner. Come lets mine together in Jewels N Jewels.";
						unlockedAchievementJewelsMiner = true;
						break;
					case 2139:
						message = "Collecting Jewels is my favorite hobby. Who else has been collecting them in Jewels N Jewels.";
						unlockedAchievementJewelsCollector = true;
						break;
					case 2140:
						message = "BOOM BOOM ! I have collected the Mega Jewels in Jewels N Jewels I bet no one is going to beat me. Come lets play Jewels N Jewels.";
						unlockedAchievementMegaJewelsCollector = true;
						break;
					case 2141:
						message = "Being an expert in Jewels N Jewels is not easy. I am an Expert Jewels collector in Jewels N Jewels now.";
						unlockedAchievementExpertJewelsCollector = true;
						break;
					case 2142:
						message = "Oops. I have beaten every body in Jewels N Jewels I guess. I am now Expert Jewels Miner.";
						unlockedAchievementExpertJewelsMiner = true;
						break;
					case 2143:
						message = "Highest rank has been achieved by very exciting game play. COME ON beat me in Jewels N Jewels.";
						unlockedAchievementProfessionalJewelsCollector = true;
						break;
					}
					PPYPostNewsfeedDialog postNewsfeedDialog;
					postNewsfeedDialog = new PPYPostNewsfeedDialog(BlitzActivity.this, message);
					postNewsfeedDialog.show();
				}
			}

			@Override
			public void onLoadSuccess(PPYAchievement achievement) {
				if(!achievement.isUnlocked()){
					// Kept for onUnlockSuccess, which reads its id to pick the preference key, the
					// field and the message.
					ppyAchievement = achievement;
					achievementTitle = achievement.getTitle().toString();					
					achievement.unlock(this);
					
				}
			}

			@Override
			public void onListSuccess(List<PPYAchievement> list) {
			}

			@Override
			public void onListFailed() {
			}

			@Override
			public void onDownloadIconSuccess(Bitmap bitmap) {
			}
		};

		// Call loadAchievement with listener, and actual unlocking will be done
		// in onLoadSuccess.
		PPYSocial.loadAchievement(this, achievementToUnlock, achievementListener);

	}
	
	

	/**
	 * Holds the views that handler message 3 fills. No button acts until blitzHelpshowed is true.
	 * Restart starts a new BlitzActivity, Main Menu opens GameStartxml, Submit posts grid.score to
	 * "leaderboard1" and shows it, and Challenge needs an active network and sends the score as
	 * "challenged_score".
	 */
	public class gameOverDialog extends Dialog implements
			android.view.View.OnClickListener {

		public gameOverDialog(Context context) {
			super(BlitzActivity.this);
			requestWindowFeature (Window.FEATURE_NO_TITLE);
			setContentView(R.layout.gameover);
	        coinsTxt = (TextView) findViewById(R.id.coinsCount);
	        // Coin count at construction time; message 3 refreshes it when the round ends.
	        coinsTxt.setText(""+LoadPreferences("totalgoldcoins"));
			restartBtn = (ImageView) findViewById(R.id.restart1);
			mainMenu1 = (ImageView) findViewById(R.id.mainmenu1);
			submitScoretBtn = (ImageView) findViewById(R.id.submitscore);
			papayaChallengeBtn = (Button) findViewById(R.id.sendchallenge);
			scoreTextView = (TextView) findViewById(R.id.score);
			timeTextView = (TextView) findViewById(R.id.time);
			blitzhelp = (TextView) findViewById(R.id.blitzhelp);
			restartBtn.setOnClickListener(this);
			mainMenu1.setOnClickListener(this);
			submitScoretBtn.setOnClickListener(this);
			papayaChallengeBtn.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v == restartBtn) {
				if (blitzHelpshowed)
				{
					finish();
					startActivity(new Intent(BlitzActivity.this, BlitzActivity.class));
				}
			} else if (v == mainMenu1) {
				if (blitzHelpshowed)
					{
					
					QuestActivity.DIALOUGE_CHK = false;
					try{
						FlurryAgent.onEndSession(BlitzActivity.this);
					} catch (Exception e){}
					;
					finish();
					try{
						FlurryAgent.onEndSession(BlitzActivity.this);
					} catch (Exception e){}
					;
					dismiss();
					finish();
					Intent mainMenuIntent = new Intent(
							BlitzActivity.this, GameStartxml.class);
					overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
					startActivity(mainMenuIntent);
					}
			} else if (v == submitScoretBtn)
			{
				//Submit Score
				if (blitzHelpshowed){
					try
					{
					int score=grid.score;
					PPYSocial.setScore(BlitzActivity.this, score, "leaderboard1");
					PPYSocial.showLeaderboard(BlitzActivity.this, "leaderboard1",
							true);
					}catch(Exception e){
						
					}
				}
			}
			else if(v == papayaChallengeBtn){
				if (blitzHelpshowed){
			    	final ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			    	try{        
						// getActiveNetworkInfo returns null when there is no active network; the
						// resulting exception lands in the catch and shows the same toast.
						if(cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
							Intent papayaChallengeIntent = new Intent(BlitzActivity.this, ChallengeSendDemoActivity.class);
							try{
								JSONObject payloadJson = new JSONObject();
								payloadJson.put("challenged_score", grid.score);
								papayaChallengeIntent.putExtra("challenge_payload",payloadJson.toString());
								papayaChallengeIntent.putExtra("challenge_id", 122);
								startActivity(papayaChallengeIntent);
							}catch(JSONException e){
								
							}
							// Returning here skips the no-connection toast below after a
							// successful launch.
							return;
						}
			    	}catch(Exception e){
			    		Toast.makeText(BlitzActivity.this, "No Internet Connecntion", Toast.LENGTH_SHORT).show();
			    		return;
			    	}
			    	try{
			    		Toast.makeText(BlitzActivity.this, "No Internet Connecntion", Toast.LENGTH_SHORT).show();
			    	}catch(Exception e){
			    		
			    	}
				}
		    }
		}
	}
	
	/**
	 * Untitled dialog with the loading layout, made non-cancelable in onLoadEngine and dismissed
	 * by the first frame's message 4.
	 */
	public class LoadingDialog extends Dialog  {
		ProgressBar p;
		public LoadingDialog(Context context) {
			super(BlitzActivity.this);
			requestWindowFeature (Window.FEATURE_NO_TITLE);
			setContentView(R.layout.loading);
		}
	}

	keyBackDialog kb;
	Sprite restart1, mainMenu;
	ImageView restartBtn, mainMenu1, submitScoretBtn, removeAd,highScoreBtn;
	private Button papayaChallengeBtn;
	public static Sound gameOver;
	TiledTextureRegion appleRegion, appleRegion2;
	Sprite resume, pauseBlackbg, pauseText;
	AnimatedSprite pause;
	ImageView pauseRestart, pauseResume, pauseMainMenu, pauseMusic;
	public static boolean QUEST_HELP;
	public static boolean CHALLENGE_HELP;
	public static boolean HELP_DIALOGUE = true;
	public static Box HINT_SPRITE;
	int rand = 0;
	String s="";
	String score = "", bonus="";
	pauseDialog d;
	helpDialog helpDialog;
	LoadingDialog loadingdialouge;
	public int QuestScore = 0;
	TextView scoreTextView;
	private TextView resultmessage;
	TextView timeTextView;
	private int minutes;
	/**
	 * Remaining ticks of the round. It is static, so onLoadResources resets it to 120; 0 triggers
	 * the idle check and -1 marks the round as ended.
	 */
	static int checkSecond=120;
	/**
	 * tempSecond is the seconds value from the previous frame, compared each frame to detect a new
	 * tick.
	 */
	int i=0,x=0,y=0,tempSecond=0;
	int count = 0;
	
	/**
	 * Banner scale during the hurry-up animation, reset to 1 when its path finishes.
	 */
	float scalevalue =1;
	float scaleValueTemp;
	float temp = 0;

	public boolean resumeChk;
	PathModifier pm;
	/**
	 * False until the first update frame, which runs the one-time start-up work.
	 */
	boolean isLoaded = false;
	public Sound gridGenerated;
	public static Sound hurryUpSound,blastSound,Cloudburst;
	public static Sound singleTouch,backgroundSound;
	ArrayList<Textures> textureList;
	gameOverDialog gameOverDialouge1;
	ImageView ok;
	/**
	 * While true the update handler keeps the round running; when false it tears down the scene
	 * and finishes.
	 */
	boolean isGameAlive=true;
	displayChallengeResultDialog challengeResultDialog;
	TextView blitzhelp;
	Random r;
	AdView _ad;
	BlitzModeHelpDialog blitzhelpdialog;
	/**
	 * Blitz help shown over the game-over dialog. OK sets blitzHelpshowed, which enables the
	 * game-over buttons, and the checkbox stores "showHelp" as the opposite of its state, so
	 * checking it stops the help after later rounds.
	 */
	public class BlitzModeHelpDialog extends Dialog implements
	android.view.View.OnClickListener{
	
	public BlitzModeHelpDialog (Context context){
		super (BlitzActivity.this);
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView(R.layout.blitzmodehelp);
		ok = (ImageView) findViewById(R.id.ok);
		check2 = (CheckBox) findViewById(R.id.donotshow);
		ok.setOnClickListener(this);
		check2.setOnClickListener(this);
	}
	@Override
	public void onClick(View c) {
		if (c==ok)
		{
			if (GameStartxml.SOUND)
				buttonSound.play();
			flgPause = false;
			blitzHelpshowed = true;
			cancel();
		}
		else if (c==check2)
		{
			if (check2.isChecked())
			{
				check2.setChecked(true);
				SavePreferences1("showHelp",false);
			}
			else
			{
				check2.setChecked(false);
				SavePreferences1("showHelp",true);
			}
		}	
	}
}
	
	/**
	 * Gate for the game-over buttons; message 3 sets it directly when no help is due.
	 */
	boolean blitzHelpshowed = false;
	Box b;
	Sprite b1,b2;
	Sprite gameOverTxt;
	/**
	 * True while paused: the update handler stops advancing the clock and keeps refreshing
	 * endpause instead.
	 */
	private boolean flgPause;
	/**
	 * Pending challenge taken from GameStartxml in onLoadResources and evaluated against
	 * grid.score when the round ends.
	 */
	PPYSocialChallengeRecord challengeRecord;

	/**
	 * Starts an analytics session and logs a "Blitz Mode" event each time the activity becomes
	 * visible; the exit paths in the dialogs end that session before leaving.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setCatalogIntentName("com.ralmero.jewelsfree");
		FlurryAgent.enableAppCircle();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setUseHttps(true);
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("Blitz Mode");
	}
	
}
