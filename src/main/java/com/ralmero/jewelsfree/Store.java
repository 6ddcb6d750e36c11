/*
 * A shop screen where a coin balance kept in shared preferences buys one-time upgrades, each
 * recorded as a boolean flag in the same preferences. Tapping an upgrade row reloads the balance,
 * checks the price and the flag, remembers the row in a field, and opens a confirm dialog that
 * later deducts the price and sets the flag. Coins are added by the earned-points callback, by
 * one-time social-share rewards, and by billing purchases, whose completion only refreshes the
 * label. The three dialogs are built in onCreate, and their constructors fill view fields of the
 * activity that the click handlers later compare against.
 */
package com.ralmero.jewelsfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.papaya.social.PPYSocial;
import com.ralmero.jewelsfree.virtualmart.Consts;
import com.ralmero.jewelsfree.virtualmart.PurchaseObserver;
import com.ralmero.jewelsfree.virtualmart.ResponseHandler;
import com.ralmero.jewelsfree.virtualmart.VMService;

/**
 * Acts as the offer-wall points notifier, so earned points arrive at this activity while it is
 * alive and are added straight to the stored balance.
 */
public class Store extends Activity implements TapjoyNotifier,TapjoyEarnedPointsNotifier{
	private static final String TAG = "Store";
	private VMService mBillingService;
	private DungeonsPurchaseObserver mDungeonsPurchaseObserver;
	Handler mHandler;
	/**
	 * These values are reloaded from preferences on every row tap rather than kept in sync.
	 * totalCoins is the snapshot the confirm dialog deducts from.
	 */
	int totalSaveScore;
	int totalActualScore,totalActualCoins;
	TextView totalScore;
	TextView goldCoins;
	TextView textId;
	int totalCoins;
	/**
	 * Set by each row's click handler just before the confirm dialog opens. The dialog's convert
	 * branch switches on it to pick the price and the flag. Zero, or any value without a branch,
	 * just closes the dialog.
	 */
	int tableRow=0;
	SoundManager manager;
	Button back;
	/**
	 * Holds the text that showToast displays, so callers assign it first and then call showToast.
	 */
	String toastString="";
	ImageView tableRow1,tableRow2,tableRow4,tableRow5,tableRow6,tableRow7,tableRow8,
	tableRow9,tableRow10,tableRow11,tableRow13,tableRow14,tableRow15,tableRowGetCoins,convert,cancel,getMoreCoins,cancel2,purchaseCoins,freeCoins;
    boolean facebookShare,invitefriends;
	/**
	 * These are assigned in onCreate and shown or hidden by the row and dialog handlers.
	 * NotEnoughCoinsDialog opens getCoinsDialog, so both must exist before any click.
	 */
	CovertScoreIntoGoldCoinsDialog convertDialog;
	GetCoinsDialog getCoinsDialog;
	NotEnoughCoinsDialog notEnoughCoins;
	Handler mHandler2;
	/**
	 * Every preference helper uses the private "jewels" file. commit writes synchronously, so a
	 * value saved here can be read back at once by LoadPreferences.
	 */
	private void SavePreferences(String key, int value) {
	    SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putInt(key, value);
	    editor.commit();
	  }
	/**
	 * A missing key reads as 0, so a new install starts with zero coins and zero score.
	 */
	private int LoadPreferences(String key) {
	    SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE);
	    return sharedPreferences.getInt(key, 0);
	  }
	/**
	 * A missing flag reads as false, which the shop treats as not yet purchased or not yet
	 * rewarded.
	 */
	private boolean LoadPreferences1(String key) {
	    SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE);
	    return sharedPreferences.getBoolean(key, false);
	  }
	private void SavePreferences1(String key, boolean value) {
	    SharedPreferences sharedPreferences = getSharedPreferences("jewels", MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putBoolean(key, value);
	    editor.commit();
	  }
	
	
	 /**
	  * Only the back key is handled here. All keys, back included, still reach the default
	  * handling through the final super call.
	  */
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        switch (keyCode) {
	         
	            case KeyEvent.KEYCODE_BACK:
		            if( GameStartxml.SOUND)
		            manager.playSound(0);
		            // The activity finishes, the fade transition is applied, and the main menu is
		            // started, so this screen is replaced by a fresh menu activity instead of
		            // returning to an earlier one.
		            Intent mainMenuIntent=new Intent(this,GameStartxml.class);
		            finish();
	    			overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
		    		startActivity(mainMenuIntent);
		    		break;
	         
	        }
			return super.onKeyDown(keyCode, event);
	 }
	 /**
	  * Registers the purchase observer while the activity is visible, so billing responses can
	  * reach it. onStop removes it again.
	  */
	 @Override
	    protected void onStart() {
	        ResponseHandler.register(mDungeonsPurchaseObserver);
	        super.onStart();
	    }

	    @Override
	    protected void onStop() {
	        ResponseHandler.unregister(mDungeonsPurchaseObserver);
	        super.onStop();
	    }
	/**
	 * The unbind runs inside a try, so an exception from the billing service cannot stop
	 * super.onDestroy from running.
	 */
	@Override
	protected void onDestroy() {
		try
		{
			mBillingService.unbind();
            
			if(GameStartxml.SOUND)
			{
				
			}
			else
			{
				
			}
			
		}
		catch(Exception e)
		{
			
		}
		super.onDestroy();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on and lets the shop show over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		 /** Removes the notification bar on top of activity */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// No-title must be requested before setContentView further down, or the window feature
		// request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The button sound is registered first, so playSound(0) in onKeyDown refers to it.
		manager=new SoundManager(getApplicationContext());
		manager.addSound(R.raw.buttonsound);
		 mHandler2 = new Handler();
	        // The observer gets its own handler so its callbacks can post UI work. It is
	        // registered before the billing support check, so a reply to that check has a
	        // listener.
	        mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(mHandler2);
	        mBillingService = new VMService();
	        mBillingService.setContext(this);
	        ResponseHandler.register(mDungeonsPurchaseObserver);
	        // When billing is unavailable the shop still opens, and only a short toast warns the
	        // user (duration 0 is Toast.LENGTH_SHORT).
	        if (!mBillingService.checkBillingSupported()) {
	            Toast.makeText(this, "Billing not Supported", 0).show();
	        }
		// Asks for the current points balance and makes this activity the earned-points listener,
		// so earnedTapPoints can credit coins.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);
	
	// These values feed only the two labels set below. Row taps reload fresh values from
	// preferences themselves.
	totalActualScore=LoadPreferences("totalscore");
	totalActualCoins=LoadPreferences("totalgoldcoins");
	facebookShare=LoadPreferences1("facebookshare");
	invitefriends=LoadPreferences1("invitefriends");
	// The dialogs are built before setContentView. Their constructors assign convert, cancel,
	// getMoreCoins, cancel2, tableRow1, tableRow2 and tableRow13 to tableRow15.
	// NotEnoughCoinsDialog is built last, so textId ends up holding its view.
	convertDialog=new CovertScoreIntoGoldCoinsDialog(this);
	convertDialog.setCancelable(false);
	getCoinsDialog=new GetCoinsDialog(this);
	notEnoughCoins=new NotEnoughCoinsDialog(this);
	
			setContentView(R.layout.store);
			tableRow4 = (ImageView) findViewById(R.id.row4);
			tableRow5=(ImageView)findViewById(R.id.row5);
			tableRow6=(ImageView)findViewById(R.id.row6);
			tableRow7=(ImageView)findViewById(R.id.row7);
			tableRow8=(ImageView)findViewById(R.id.row8);
			tableRow9=(ImageView)findViewById(R.id.row9);
			tableRow10=(ImageView)findViewById(R.id.row10);
			tableRow11=(ImageView)findViewById(R.id.row11);
			tableRowGetCoins=(ImageView)findViewById(R.id.rowgetcoins);
			totalScore=(TextView)findViewById(R.id.totalscore);
			goldCoins=(TextView)findViewById(R.id.goldcoins);
			
			// Concatenating with "" turns each int into text. setText(int) would instead look up a
			// string resource by that id.
			totalScore.setText(""+totalActualScore);
			goldCoins.setText(""+totalActualCoins);
			
	
			
			
			// Each upgrade row follows the same pattern with its own price and flag. For example,
			// with 750 coins stored, a tap here passes the 500 check, "3x" is still false, and the
			// confirm dialog opens; pressing convert then saves 250.
			tableRow4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try
					{
					tableRow=4;
					// The balance is re-read from preferences here, because it can change through
					// earned points, rewards or purchases since onCreate.
					totalCoins=LoadPreferences("totalgoldcoins");
					totalSaveScore=LoadPreferences("totalscore");
					// A balance below the price opens the dialog that offers more coins, and the
					// upgrade is not offered.
					if(totalCoins <500)
					{
						toastString="Not enough coins";
						notEnoughCoins.show();
					}
					else
					{
						// A set flag means the upgrade is already owned, so a toast is shown
						// instead of the dialog. This way each upgrade can be bought only once.
						if(!LoadPreferences1("3x"))
							convertDialog.show();
						else
						{
							toastString="Already Purchased";
							showToast();
						}
					
					}
					}
					catch(Exception e)
					{
						
					}
				}
			});
			// Same pattern as row 4: the price is 1000 and the flag is "4x".
			tableRow5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try
					{
					tableRow=5;
					totalCoins=LoadPreferences("totalgoldcoins");
					totalSaveScore=LoadPreferences("totalscore");
					if(totalCoins < 1000)
					{
						toastString="Not enough coins";
						notEnoughCoins.show();
					}
					else
					{
						if(!LoadPreferences1("4x"))
							convertDialog.show();
						else
						{
							toastString="Already Purchased";
							showToast();
						}
						
					}
					}
					catch(Exception e)
					{
						
					}
				}
			});
			// Same pattern: the price is 2000 and the flag is "5x".
			tableRow6.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try
					{
					tableRow=6;
					totalCoins=LoadPreferences("totalgoldcoins");
					totalSaveScore=LoadPreferences("totalscore");
					if(totalCoins <2000)
					{
						toastString="Not enough coins";
						notEnoughCoins.show();
					}
					else
					{
						if(!LoadPreferences1("5x"))
							convertDialog.show();
						else
						{
							toastString="Already Purchased";
							showToast();
						}
						
					}
					}
					catch(Exception e)
					{
						
					}
				}
			});
			// Same pattern: the price is 200 and the flag is "10sec".
			tableRow7.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try
					{
					tableRow=7;
					totalCoins=LoadPreferences("totalgoldcoins");
					totalSaveScore=LoadPreferences("totalscore");
					if(totalCoins < 200)
					{
						toastString="Not enough coins";
						notEnoughCoins.show();
					}
					else{
						if(!LoadPreferences1("10sec"))
							convertDialog.show();
						else
						{
							toastString="Already Purchased";
							showToast();
						}
						
					}
					}
					catch(Exception e)
					{
						
					}
				}
			});
			// Same pattern: the price is 400 and the flag is "20sec".
			tableRow8.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try
					{
					tableRow=8;
					totalCoins=LoadPreferences("totalgoldcoins");
					totalSaveScore=LoadPreferences("totalscore");
					if(totalCoins < 400)
					{
						toastString="Not enough coins";
						notEnoughCoins.show();
					}
					else{
						if(!LoadPreferences1("20sec"))
							convertDialog.show();
						else
						{
							toastString="Already Purchased";
							showToast();
						}
						
					}
					}
					catch(Exception e)
					{
						
					}
				}
			});
			// Same pattern: the price is 1000 and the flag is "60sec".
			tableRow9.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try
					{
					tableRow=9;
					totalCoins=LoadPreferences("totalgoldcoins");
					totalSaveScore=LoadPreferences("totalscore");
					if(totalCoins < 1000)
					{
						toastString="Not enough coins";
						notEnoughCoins.show();
					}
					else
					{
						if(!LoadPreferences1("60sec"))
							convertDialog.show();
						else
						{
							toastString="Already Purchased";
							showToast();
						}
						
					}
					}
					catch(Exception e)
					{
						
					}
				}
			});
			// The price is 1000 and the flag is "blasting".
			tableRow10.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try
					{
					tableRow=10;
					totalCoins=LoadPreferences("totalgoldcoins");
					totalSaveScore=LoadPreferences("totalscore");
					// On this row a short balance shows the "Not enough coins" toast instead of
					// the not-enough-coins dialog.
					if(totalCoins < 1000)
					{
						toastString="Not enough coins";
						showToast();
					}
					else
					{
						if(!LoadPreferences1("blasting"))
							convertDialog.show();
						else
						{
							toastString="Already Purchased";
							showToast();
						}
						
					}
					}
					catch(Exception e)
					{
						
					}
				}
			});
			// Same pattern: the price is 1000 and the flag is "killer".
			tableRow11.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try
					{
					tableRow=11;
					totalCoins=LoadPreferences("totalgoldcoins");
					totalSaveScore=LoadPreferences("totalscore");
					if(totalCoins < 1000)
					{
						toastString="Not enough coins";
						notEnoughCoins.show();
					}
					else{
						
						if(!LoadPreferences1("killer"))
							convertDialog.show();
						else
						{
							toastString="Already Purchased";
							showToast();
						}
						
					}
					}
					catch(Exception e)
					{
						
					}
				}
			});
			// Opens the earning options directly, without a balance check.
			tableRowGetCoins.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try
					{
					getCoinsDialog.show();
					}
					catch(Exception e)
					{
						
					}
				}
			});
			
			
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * Asks for the points balance again each time the screen returns, for example after the user
	 * comes back from the offer wall.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try
		{
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		}
		catch(Exception e)
		{
			
		}
	}
	/**
	 * Adds the earned points to the stored balance and shows the new total. For example, with 120
	 * stored and pointTotal 30, it saves 150 and displays "150". The try keeps a failure here from
	 * reaching the caller.
	 */
	@Override
	public void earnedTapPoints(int pointTotal) {
		try
		{
		SavePreferences("totalgoldcoins", LoadPreferences("totalgoldcoins")+pointTotal);
		goldCoins.setText(""+LoadPreferences("totalgoldcoins"));
		
		}
		catch(Exception e)
		{
			
		}
	}
	/**
	 * The update callbacks from the points request are left empty, so the balance they report is
	 * neither stored nor displayed.
	 */
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		
	}

	@Override
	public void getUpdatePointsFailed(String error) {
	
	}

	/**
	 * Any failure to build or show the toast is swallowed.
	 */
	private void showToast()
	{
		try
		{
		Toast.makeText(this, toastString, 3).show();
		}
		catch(Exception e)
		{
			
		}
	}
	 /**
	  * The confirm dialog for upgrades. It cannot be cancelled by back or an outside tap
	  * (setCancelable(false) in onCreate), so the user must press convert or cancel.
	  */
	 public class CovertScoreIntoGoldCoinsDialog extends Dialog implements android.view.View.OnClickListener {
	        
	        /**
	         * The parameter is ignored, and the outer activity is used as the dialog's context.
	         */
	        public CovertScoreIntoGoldCoinsDialog(Context context) {
	            super(Store.this);
	            requestWindowFeature(Window.FEATURE_NO_TITLE);
	            setContentView(R.layout.convertscoreintogold);
	            // These views are stored in outer fields, so onClick can tell the two buttons
	            // apart by reference.
	            convert=(ImageView)findViewById(R.id.convert);
	            cancel=(ImageView)findViewById(R.id.cancel);
	            textId=(TextView)findViewById(R.id.textid);
	            convert.setOnClickListener(this);
	            cancel.setOnClickListener(this);
	        }

	        /**
	         * The price check is repeated against totalCoins, the snapshot from the row tap. Each
	         * branch saves totalCoins minus the price, sets that row's flag, updates the label,
	         * and always closes the dialog, even when the balance is short.
	         */
	        public void onClick(View v) {
	            if(v == convert)
	            {
	            	// Rows 1 and 2 are billing purchases handled in GetCoinsDialog, so here they
	            	// only close the dialog.
	            	if(tableRow==1 || tableRow==2)
	            		cancel();
	            	else if(tableRow==3)
	            	{
	            		// The branch for row 3, price 250, sets the "2x" flag. It follows the same
	            		// steps as the later branches: for example, with 300 coins it saves 50.
	            		if(totalCoins >=250)
	            		{
	            			int coins=totalCoins-250;
	            			SavePreferences("totalgoldcoins", coins);
	        	            SavePreferences1("2x", true);
	        	            goldCoins.setText(""+coins);
	            		}
	            		cancel();
	            	}
	            	else if(tableRow==4)
	            	{
	            		if(totalCoins >=500)
	            		{
	            			int coins=totalCoins-500;
	            			SavePreferences("totalgoldcoins", coins);
	        	            SavePreferences1("3x", true);
	        	            goldCoins.setText(""+coins);
	            		}
	            		cancel();
	            	}
	            	else if(tableRow==5)
	            	{
	            		if(totalCoins >=1000)
	            		{
	            			int coins=totalCoins-1000;
	            			SavePreferences("totalgoldcoins", coins);
	        	            SavePreferences1("4x", true);
	        	            goldCoins.setText(""+coins);
	            		}
	            		cancel();
	            	}
	            	else if(tableRow==6)
	            	{
	            		if(totalCoins >=2000)
	            		{
	            			int coins=totalCoins-2000;
	            			SavePreferences("totalgoldcoins", coins);
	        	            SavePreferences1("5x", true);
	        	            goldCoins.setText(""+coins);
	            		}
	            		cancel();
	            	}
	            	else if(tableRow==7)
	            	{
	            		if(totalCoins >=200)
	            		{
	            			int coins=totalCoins-200;
	            			SavePreferences("totalgoldcoins", coins);
	        	            SavePreferences1("10sec", true);
	        	            goldCoins.setText(""+coins);
	            		}
	            		cancel();
	            	}
	            	else if(tableRow==8)
	            	{
	            		if(totalCoins >=400)
	            		{
	            			int coins=totalCoins-400;
	            			SavePreferences("totalgoldcoins", coins);
	        	            SavePreferences1("20sec", true);
	        	            goldCoins.setText(""+coins);
	            		}
	            		cancel();
	            	}
	            	else  if(tableRow==9)
	            	{
	            		if(totalCoins >=1000)
	            		{
	            			int coins=totalCoins-1000;
	            			SavePreferences("totalgoldcoins", coins);
	        	            SavePreferences1("60sec", true);
	        	            goldCoins.setText(""+coins);
	            		}
	            		cancel();
	            	}
	            	else if(tableRow==10)
	            	{
	            		if(totalCoins >=1000)
	            		{
	            			int coins=totalCoins-1000;
	            			SavePreferences("totalgoldcoins", coins);
	        	            SavePreferences1("blasting", true);
	        	            goldCoins.setText(""+coins);
	            		}
	            		cancel();
	            	}
	            	else if(tableRow==11)
	            	{
	            		if(totalCoins >=1000)
	            		{
	            			int coins=totalCoins-1000;
	            			SavePreferences("totalgoldcoins", coins);
	        	            SavePreferences1("killer", true);
	        	            goldCoins.setText(""+coins);
	            		}
	            		cancel();
	            	}
	            	else
	            		cancel();
	            }
	            else if(v == cancel)
	            {
	                cancel();
	            }
	        }
	 }
	 /**
	  * Shown when a row's price exceeds the balance. It offers a way to the earning dialog or a
	  * close button.
	  */
	 public class NotEnoughCoinsDialog extends Dialog implements android.view.View.OnClickListener {
	        
		  	
		  	public NotEnoughCoinsDialog(Context context) {
	            super(Store.this);
	            requestWindowFeature(Window.FEATURE_NO_TITLE);
	            setContentView(R.layout.notenoughcoinsxml);
	            getMoreCoins=(ImageView)findViewById(R.id.getmorecoins);
	            cancel2=(ImageView)findViewById(R.id.cancel);
	            // This overwrites the textId that the confirm dialog assigned, because this dialog
	            // is constructed after it.
	            textId=(TextView)findViewById(R.id.textid);
	            getMoreCoins.setOnClickListener(this);
	            cancel2.setOnClickListener(this);
	        }


	        /**
	         * getMoreCoins opens the earning dialog first and then closes this one, so the user
	         * moves straight from one dialog to the other.
	         */
	        public void onClick(View v) {
	            if(v == getMoreCoins)
	            {
	            	getCoinsDialog.show();
	                cancel();
	            }
	            else if(v == cancel2)
	            {
	                cancel();
	            }
	        }
	 }
	 /**
	  * Lists the ways to earn coins: two billing packs (rows 1 and 2), a share post (13), an app
	  * recommendation (14) and the offer wall (15).
	  */
	 public class GetCoinsDialog extends Dialog implements android.view.View.OnClickListener {
	     
		  	
		  	public GetCoinsDialog(Context context) {
	            super(Store.this);
	            requestWindowFeature(Window.FEATURE_NO_TITLE);
	            setContentView(R.layout.storefreecoinsdialogue);
	            tableRow13=(ImageView)findViewById(R.id.row13);
	            tableRow14=(ImageView)findViewById(R.id.row14);
	            tableRow15=(ImageView)findViewById(R.id.row15);
	            tableRow1=(ImageView)findViewById(R.id.row1);
	            tableRow2=(ImageView)findViewById(R.id.row2);
	            
	            tableRow1.setOnClickListener(this);
	            tableRow2.setOnClickListener(this);
	            tableRow13.setOnClickListener(this);
	            tableRow14.setOnClickListener(this);
	            tableRow15.setOnClickListener(this);
	        }


	        /**
	         * Row 13 is tested by its own if, and the rows after it form a separate else-if chain.
	         * A row-13 click therefore also runs through that chain, where nothing matches.
	         */
	        public void onClick(View v) {
	        	
	        	if(v == tableRow13)
	        	{
	        		
	        		Bundle params = new Bundle();
	                params.putString("picture", "http://www.jewelstudio.example/images/apps/JewelsnJewels.png");
	                params.putString("name", getString(R.string.app_name));
	                params.putString("caption", "Jewels N Jewels in Android Market Now");
	                params.putString("link", "https://play.google.com/store/apps/details?id=com.ralmero.jewelsfree");
	                params.putString("description", "I am the best in Jewels N Jewels. Come beat me if you can.");
	        		// Opens the feed dialog with the post fields in params. The reward is given
	        		// only in onComplete, so errors and cancels give no coins.
	        		Facebook facebook= new Facebook("YOUR_FACEBOOK_APP_ID");
	                facebook.dialog(Store.this, "feed", params, new Facebook.DialogListener() {
						
						@Override
						public void onFacebookError(FacebookError e) {
							
						}
						
						@Override
						public void onError(DialogError e) {
							
						}
						
						@Override
						public void onComplete(Bundle values) {
							// The reward is paid once per install. The in-memory flag and the
							// saved "facebookshare" are both set, so later completions add
							// nothing. For example, 40 coins become 50.
							if(!facebookShare)
							{
								facebookShare=true;
								SavePreferences1("facebookshare", true);
								SavePreferences("totalgoldcoins", LoadPreferences("totalgoldcoins")+10);
								goldCoins.setText(""+LoadPreferences("totalgoldcoins"));
							}
						}
						
						@Override
						public void onCancel() {
							
						}
					});
	                // This dialog closes as soon as the feed dialog is launched, without waiting
	                // for its result.
	                cancel();
	        	}
	        	if(v== tableRow14)
	        	{
	        		
	        		// Once the "invitefriends" reward has been paid, later taps only close the
	        		// dialog.
	        		if(!invitefriends)
	        		{
	        		try
	        		{
	        			// The flag and the 10-coin reward follow the call inside the try. If
	        			// recommendMyApp throws, no reward is recorded and the user can try again.
	        			PPYSocial.recommendMyApp(Store.this, "Hey Guys, what an awesome concept of jewels n Jewels. You must try it. ");
	        			invitefriends=true;
	        			SavePreferences1("invitefriends", true);
						SavePreferences("totalgoldcoins", LoadPreferences("totalgoldcoins")+10);
						goldCoins.setText(""+LoadPreferences("totalgoldcoins"));
	        		}
	        		catch(Exception s)
	        		{
	        			
	        		}
	        		}
	                	// The dialog closes whether or not a reward was paid.
	                	cancel();
	        		
	        	}
	        	else if(v==tableRow15)
	        	{
	        		try
	        		{
	        		// A failure to open the offer wall is swallowed. Any points earned there
	        		// arrive later through earnedTapPoints or on the refresh in onResume.
	        		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	        		}
	        		catch(Exception e)
	        		{
	        			
	        		}
	        		cancel();
	        	}
	            else if(v == tableRow1)
	            {
	            	// Requests the coin pack whose product id is held in a string resource. A
	            	// false return shows the unsupported toast, and the dialog closes in either
	            	// case.
	            	if (!mBillingService.requestPurchase(getString(R.string.android_100gc), null)) {
			            Toast.makeText(Store.this, "Billing not Supported", 0).show();
				    }
	                cancel();
	            }
	            else if(v == tableRow2)
	            {
	            	if (!mBillingService.requestPurchase(getString(R.string.android_300gc), null)) {
			            Toast.makeText(Store.this, "Billing not Supported", 0).show();
				    }
	                cancel();
	            }
	        }
	 }
	 /**
	  * Receives billing results while registered with ResponseHandler. Only the purchased state
	  * has an effect here.
	  */
	 private class DungeonsPurchaseObserver extends PurchaseObserver {
	        public DungeonsPurchaseObserver(Handler handler) {
	            super(Store.this, handler);
	        }

	        @Override
	        public void onBillingSupported(boolean supported) {
	           
	        }

	        @Override
	        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
	                int quantity, long purchaseTime, String developerPayload) 
	        {
	        	// A completed purchase only re-reads the stored balance into the label. Nothing in
	        	// this method adds coins to preferences.
	        	if(purchaseState == Consts.PurchaseState.PURCHASED)
	        	{
	        		// The refresh is posted through a Handler created on the thread that calls
	        		// this method, which defers the label update to that thread's queue.
	        		Handler mHandler = new Handler();
	        		Runnable mDisplayToast = new Runnable() {
		                public void run() {
		                    // Refresh the displayed coin count
		                	goldCoins.setText(""+LoadPreferences("totalgoldcoins"));
		                }
		            };
		         
		            mHandler.post(mDisplayToast);
	        	}
            	else if (purchaseState == Consts.PurchaseState.CANCELED || purchaseState == Consts.PurchaseState.REFUNDED)
            	{
            		
            	}
            	
	        }

	        @Override
	        public void onRequestPurchaseResponse(VMService.RequestPurchase request, Consts.ResponseCode responseCode) 
	        {
	        	// Request responses are checked for success and user cancel, but neither branch
	        	// changes any state. Billing failures are reported only by requestPurchase's
	        	// return value.
	        	if(responseCode == Consts.ResponseCode.RESULT_OK)
	        	{
            		
	        	}
	        	else if(responseCode == Consts.ResponseCode.RESULT_USER_CANCELED)
	        	{
	            	
	        	}
            	
	        }

	        @Override
	        public void onRestoreTransactionsResponse(VMService.RestoreTransactions request,
	                Consts.ResponseCode responseCode) 
	        {
	        	
	        	// A successful restore does not change coins or flags.
	        	if(responseCode == Consts.ResponseCode.RESULT_OK)
	        	{
            		
	        	}
            	
	        }
	    }
	}
