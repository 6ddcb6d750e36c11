package com.ralmero.jewelsfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.papaya.social.PPYSocialChallengeRecord;
import com.papaya.social.PPYSocialChallengeService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher and main menu: Play opens the mode screen, More Jewels the store, and the sound
 * control switches every sound of the game on or off.
 */
public class GameStartxml extends Activity {
	/** Read before every sound in the game; only the sound control here sets it. */
	public static boolean SOUND = true;
	/** The accepted challenge: the game screen it opens takes it when it loads and clears it. */
	public static PPYSocialChallengeRecord challengeRecord;
	SoundManager manager;
	Button play, moreJewels, sound;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The game screens read these with default -1 and add to them, so a new install
		// starts them at 0.
		SharedPreferences prefs = getSharedPreferences("jewels", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : new String[] { "totalgoldcoins", "totalscore", "lastTotalScore" }) {
			if (!prefs.contains(key))
				editor.putInt(key, 0);
		}
		editor.commit();
		manager = new SoundManager(getApplicationContext());
		manager.addSound(R.raw.buttonsound);
		play = (Button) findViewById(R.id.play);
		moreJewels = (Button) findViewById(R.id.morejewels);
		sound = (Button) findViewById(R.id.sound);
		showSound();

		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(GameMode.class);
			}
		});
		moreJewels.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(Store.class);
			}
		});
		sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SOUND = !SOUND;
				showSound();
				manager.playSound(0);
			}
		});

		// An accepted challenge opens the mode its definition names, with the record in
		// challengeRecord. This screen may be finished by then, so the application context starts
		// the mode.
		PPYSocialChallengeService.getInstance().setDelegate(new PPYSocialChallengeService.Delegate() {
			public void onChallengeAccepted(PPYSocialChallengeRecord record) {
				Context c = getApplicationContext();
				Intent i;
				switch (record.getChallengeDefinitionID()) {
				case 119:
					i = new Intent(c, ClassicActivity.class);
					break;
				case 122:
					i = new Intent(c, QuestActivity.class);
					break;
				case 118:
					i = new Intent(c, ChallengeActivity.class);
					try {
						int level = new JSONObject(record.getPayload()).getInt("challenged_level");
						i.putExtra("level", level);
						i.putExtra("Rows1", level <= 15 ? 8 : 10);
						i.putExtra("Cols1", 8);
					} catch (JSONException e) {
						return;
					}
					break;
				default:
					return;
				}
				challengeRecord = record;
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				c.startActivity(i);
			}
		});
	}

	private void showSound() {
		sound.setText(SOUND ? "Sound: On" : "Sound: Off");
	}

	/**
	 * Finishing keeps the menu off the back stack: the other screens start a new one to return.
	 */
	private void open(Class<?> screen) {
		manager.playSound(0);
		finish();
		Intent i = new Intent(GameStartxml.this, screen);
		overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
		startActivity(i);
	}
}
