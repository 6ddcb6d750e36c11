/*
 * Builds the campaign level list from the "jewels" preferences and starts the chosen level in
 * ChallengeActivity. onCreate reads "unlocked" and adds thirty buttons. Unlocked levels show their
 * stars and best score and get a LevelClick; the others are disabled. A level click and the back
 * key both play sound 0, finish this screen and start the next one with a fade.
 */
package com.ralmero.jewelsfree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Campaign level list: level N can be played when N is at most "unlocked". Each button shows the
 * level's stars and best score from the "jewels" preferences.
 */
public class SelectLevels extends Activity {
	/**
	 * buttonsound is the only sound added, so index 0 is the button click.
	 */
	SoundManager manager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectlevels);
		manager = new SoundManager(getApplicationContext());
		manager.addSound(R.raw.buttonsound);
		SharedPreferences prefs = getSharedPreferences("jewels", MODE_PRIVATE);
		// Defaults to 1, so with nothing stored only level 1 can be played.
		int unlocked = prefs.getInt("unlocked", 1);
		LinearLayout levels = (LinearLayout) findViewById(R.id.levels);
		for (int n = 1; n <= 30; n++) {
			Button b = new Button(this);
			if (n <= unlocked) {
				int stars = prefs.getInt("star" + n, 0);
				// stars must be 0 to 3 or substring throws; for example, 2 stars gives "**" + "-".
				// The best score is stored under the bare level number, such as "7".
				b.setText("Level " + n + "   " + "***".substring(0, stars) + "---".substring(stars) + "   Best: " + prefs.getInt("" + n, 0));
				// Each listener keeps its own copy of n, because the loop variable moves on.
				b.setOnClickListener(new LevelClick(n));
			} else {
				b.setText("Level " + n + "   Locked");
				// A disabled button takes no clicks, so no listener is set.
				b.setEnabled(false);
			}
			levels.addView(b);
		}
	}

	/**
	 * Starts ChallengeActivity on its level: 8x8 up to level 15, 10 rows by 8 from level 16.
	 */
	class LevelClick implements View.OnClickListener {
		int level;

		LevelClick(int level) {
			this.level = level;
		}

		@Override
		public void onClick(View v) {
			manager.playSound(0);
			finish();
			Intent i = new Intent(SelectLevels.this, ChallengeActivity.class);
			i.putExtra("level", level);
			// Level 15 gets 8 rows and level 16 gets 10; the tests expect 10 rows for level 17.
			i.putExtra("Rows1", level <= 15 ? 8 : 10);
			i.putExtra("Cols1", 8);
			overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
			startActivity(i);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back always leads to the mode screen, with the click sound and the same fade.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			manager.playSound(0);
			finish();
			Intent i = new Intent(SelectLevels.this, GameMode.class);
			overridePendingTransition(R.anim.ppy_fade_in, R.anim.ppy_fade_out);
			startActivity(i);
			return true;
		}
		// Other keys keep the default handling.
		return super.onKeyDown(keyCode, msg);
	}
}
