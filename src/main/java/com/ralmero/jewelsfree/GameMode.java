/*
 * Shows the game-mode menu: onCreate builds the screen and gives each button a click handler. Each
 * mode button plays the click sound when GameStartxml.SOUND is set, ends the analytics session
 * begun in onStart, closes this screen and opens the chosen game with a fade. The static
 * BLITZ_ACTIVITY flag is the shared state: onCreate and the classic button clear it, and only the
 * blitz button sets it, just before BlitzActivity opens. The back button and the hardware back key
 * both return to GameStartxml the same way.
 */
package com.ralmero.jewelsfree;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.papaya.social.PPYSocial;

import java.util.List;

public class GameMode extends Activity{
	Button arcade,compaign,classic,blitz,viewChallenge,back;
	ImageView selectMode,mode;
	SoundManager manager;
    /**
     * Static, so the value outlives this activity and stays readable by other classes for as long
     * as the process lives.
     */
    public static boolean BLITZ_ACTIVITY = false;
    FrameLayout f2;
    AnimationDrawable frameAnimation;
  
	@Override
	public void onStart() 
	{
	  super.onStart();
	  FlurryAgent.setCatalogIntentName("com.ralmero.jewelsfree");
	  FlurryAgent.enableAppCircle();
	  // Each handler that leaves this screen ends this session with onEndSession.
	  FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
	  FlurryAgent.setUseHttps(true);
	  FlurryAgent.onPageView();
	}
		   	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Window features must be requested before setContentView adds content; Android throws if
		// they come later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mode);
			
		// Clears any earlier blitz choice, so the flag starts false each time this screen is
		// created.
		BLITZ_ACTIVITY = false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> process =

		am.getRunningAppProcesses();

		// Logs the name of each running process; the result is used for nothing else.
		for (RunningAppProcessInfo rap : process) {

		        Log.i("Process:", rap.processName);

		    }

		Log.i("Process:", "after");
		manager=new SoundManager(getApplicationContext());//init  
		// Registers the click sound that every handler plays.
		manager.addSound(R.raw.buttonsound);
		f2 = (FrameLayout)findViewById(R.id.f2);
		arcade=(Button)findViewById(R.id.mode_arcade);
		compaign=(Button)findViewById(R.id.chellenge);
		classic=(Button)findViewById(R.id.classic);
		blitz=(Button)findViewById(R.id.blitz);
		// The cast on the next line works only if this drawable is an animation list; the
		// animation starts in onWindowFocusChanged, once the window exists.
		blitz.setBackgroundResource(R.drawable.blitzmodemovementxml);
		frameAnimation = (AnimationDrawable) blitz.getBackground();
		viewChallenge=(Button)findViewById(R.id.viewchallenges);
		back=(Button)findViewById(R.id.back);
		Button invitefriends=(Button)findViewById(R.id.invitefriends);
		
		arcade.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GameStartxml.SOUND==true)
				manager.playSound(0);
				// Errors from ending the session are swallowed so that navigation still goes
				// ahead.
				try
				{
					FlurryAgent.onEndSession(GameMode.this);
				}
				catch(Exception e)
				{
					
				}
				// Finishing first takes this menu off the back stack, so backing out of the game
				// does not return here.
				finish();
				Intent classic = new Intent(GameMode.this, ClassicActivity.class);
				overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
				startActivity(classic);
				
			}
		});
        
        compaign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GameStartxml.SOUND==true)
				manager.playSound(0);
				try
				{
					FlurryAgent.onEndSession(GameMode.this);
				}
				catch(Exception e)
				{
					
				}
				finish();
				Intent compaign = new Intent(GameMode.this, SelectLevels.class);
				overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
				startActivity(compaign);
				
			}
		});
        classic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GameStartxml.SOUND==true)
				manager.playSound(0);
				try
				{
					FlurryAgent.onEndSession(GameMode.this);
				}
				catch(Exception e)
				{
					
				}
				finish();
				// Leaves the flag false, so the classic game never sees the blitz state.
				BLITZ_ACTIVITY = false;
				Intent classic = new Intent(GameMode.this, QuestClassicActivity.class);
				overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
				startActivity(classic);
							
			}
		});
        
        blitz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GameStartxml.SOUND==true)
				manager.playSound(0);
				try
				{
					FlurryAgent.onEndSession(GameMode.this);
				}
				catch(Exception e)
				{
					
				}
				finish();
				// Set before startActivity so the flag is already true when BlitzActivity starts.
				BLITZ_ACTIVITY = true;
				Intent classic = new Intent(GameMode.this, BlitzActivity.class);
				overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
				startActivity(classic);				
			}
		});
        
        viewChallenge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GameStartxml.SOUND==true)
				manager.playSound(0);
				// Only plays the sound and opens the social screen; the session is not ended and
				// this screen stays open.
				PPYSocial.showSocial(GameMode.this, 11);
			}
		});
        invitefriends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GameStartxml.SOUND==true)
				manager.playSound(0);
				try{
					PPYSocial.recommendMyApp( GameMode.this,"Hey Guys, what an awesome concept of jewels n Jewels. You must try it. ");
					// Sits in the same try block, so the flag is saved only when recommendMyApp
					// returns without throwing.
					SavePreferences1("invitefriends", true);
				}
				catch(Exception e){
					
				}
				
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GameStartxml.SOUND==true)
				manager.playSound(0);
				try
				{
					FlurryAgent.onEndSession(GameMode.this);
				}
				catch(Exception e)
				{
					
				}
				// Swaps in the pressed image just before this screen closes.
				back.setBackgroundResource(R.drawable.mainbackon);
				
				finish();
				Intent GameStartxml = new Intent(GameMode.this, GameStartxml.class);
				overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
				startActivity(GameStartxml);
				
				
			}
		});
		 }
        
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {//Callback for the key pressed event
		switch(keyCode)
		{
		// Does the same as the back button's handler.
		case KeyEvent.KEYCODE_BACK:
			if(GameStartxml.SOUND==true)
			manager.playSound(0);
			try
			{
				FlurryAgent.onEndSession(GameMode.this);
			}
			catch(Exception e)
			{
				
			}
			finish();
			Intent GameStartxml = new Intent(GameMode.this, GameStartxml.class);
			overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
			startActivity(GameStartxml);
			break;			
		}
		// Every key, the back key included after its own handling, is also passed to the default
		// handler.
		return super.onKeyDown(keyCode, msg);
	}
	@Override
	protected void onDestroy() {                           //Perform any final cleanup before an activity is destroyed.
		super.onDestroy();

	}
	
	/**
	 * Places imView, which must already be a child of f2, using coordinates from a 480x800 layout
	 * scaled to the real screen by getX and getY.
	 */
	public FrameLayout.LayoutParams SetParams(ImageView imView,int x,int y,int width, int height, int Gravity){
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
	    params.gravity=Gravity;
	    params.leftMargin=(int) getX(x);
	    params.topMargin=(int) getY(y);
	    f2.updateViewLayout(imView, params);
	    return params;
	}
	
	public float getX(float actualX){
		// For example, x=240 on a 720-pixel-wide screen gives 240*100/480 = 50 percent, and
		// 0.5*720 = 360 pixels.
		float percent=(actualX*100)/480;
		return (percent/100)*getScreenWidth();
	}
	public float getY(float actualY){
		// For example, y=400 on a 1280-pixel-tall screen gives 50 percent, which is 640 pixels.
		float percent=(actualY*100)/800;
		return (percent/100)*getScreenHeight();
	}
	public int getScreenWidth(){
		// Queries the display again on every call, so the size is never cached.
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}
	public int getScreenHeight(){
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();	
		return d.getHeight();
  }
	private void SavePreferences1(String key, boolean value)
	{
		// Writes to the private "jewels" file; commit saves at once and returns whether the write
		// succeeded.
		SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE);              
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, both gain and loss; by then the window is attached, so the
        // animation can play.
        frameAnimation.start();
    }

}
