/*
 * Robolectric tests for the main menu (GameStartxml), its sound toggle, the mode screen (GameMode)
 * and the boot broadcast receiver. opens clicks a button and checks both that the screen finishes
 * and which screen it starts. gamePlaysOnTap counts sounds played by an arcade screen's engine.
 * The static GameStartxml.SOUND flag links the menu toggle to the game's sounds, and the After
 * hook turns it back on.
 */
package com.ralmero.jewelsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main menu, the sound control, the mode screen, the boot broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MainMenuTest {

	/**
	 * SOUND is static, so a test that turns it off would otherwise leave it off for the tests
	 * after it.
	 */
	@After
	public void soundOn() {
		GameStartxml.SOUND = true;
	}

	private static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE, the same "jewels" file the game writes its totals to.
		return RuntimeEnvironment.getApplication().getSharedPreferences("jewels", 0);
	}

	/** Taps the button and checks that the screen closes and opens that screen. */
	private static Intent opens(Activity a, int id, Class<?> screen) {
		a.findViewById(id).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
		return next;
	}

	@Test
	public void start() {
		prefs().edit().putInt("totalgoldcoins", 50).commit();
		Application app = RuntimeEnvironment.getApplication();
		// The menu is built with the app's own launch intent, as the launcher would start it.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		GameStartxml menu = Robolectric.buildActivity(GameStartxml.class, launch).setup().get();
		// absent totals start at 0; a stored one is kept
		assertEquals(50, prefs().getInt("totalgoldcoins", -1));
		assertEquals(0, prefs().getInt("totalscore", -1));
		assertEquals(0, prefs().getInt("lastTotalScore", -1));
		Robolectric.buildActivity(GameMode.class, opens(menu, R.id.play, GameMode.class)).setup();
		// A fresh menu is needed, since the first one finished when Play was clicked.
		menu = Robolectric.buildActivity(GameStartxml.class).setup().get();
		Robolectric.buildActivity(Store.class, opens(menu, R.id.morejewels, Store.class)).setup();
	}

	/** Plays made by an arcade screen's engine after the back dialog's No is tapped. */
	private static int gamePlaysOnTap() {
		ClassicActivity game = Robolectric.buildActivity(ClassicActivity.class).setup().get();
		GridPlay.frames(30);
		// The engine and the shadow's played-sound list are private, so they are read by
		// reflection; the count is taken before the back key so only sounds from the back key and
		// the No tap are counted.
		Engine engine = ReflectionHelpers.getField(game, "mEngine");
		ShadowSoundPool pool = shadowOf(engine.getSoundManager().getSoundPool());
		List<?> played = ReflectionHelpers.getField(pool, "playedSounds");
		int before = played.size();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The dialog is found by the No button it holds, and that same button is clicked.
		GridPlay.click(R.id.no, R.id.no);
		return played.size() - before;
	}

	@Test
	public void sound() {
		GameStartxml menu = Robolectric.buildActivity(GameStartxml.class).setup().get();
		Button control = menu.findViewById(R.id.sound);
		ShadowSoundPool pool = shadowOf(menu.manager.soundPool);
		control.performClick();
		assertFalse(GameStartxml.SOUND);
		assertEquals("Sound: Off", control.getText().toString());
		// With sound off, the manager's playSound leaves the button sound unplayed.
		menu.manager.playSound(0);
		assertFalse(pool.wasResourcePlayed(R.raw.buttonsound));
		assertEquals(0, gamePlaysOnTap());
		control.performClick();
		assertTrue(GameStartxml.SOUND);
		assertEquals("Sound: On", control.getText().toString());
		// The button sound counts as played after the click that turns sound on, since it was
		// unplayed while sound was off.
		assertTrue(pool.wasResourcePlayed(R.raw.buttonsound));
		// With sound on, the back key and No tap give exactly one play.
		assertEquals(1, gamePlaysOnTap());
	}

	@Test
	public void modeScreen() {
		int[] ids = { R.id.mode_arcade, R.id.chellenge, R.id.classic, R.id.blitz, R.id.back };
		Class<?>[] screens = { ClassicActivity.class, SelectLevels.class, QuestClassicActivity.class,
				BlitzActivity.class, GameStartxml.class };
		for (int i = 0; i < ids.length; i++) {
			// Each button finishes its screen, so a fresh mode screen is built for each.
			opens(Robolectric.buildActivity(GameMode.class).setup().get(), ids[i], screens[i]);
			// BLITZ_ACTIVITY is set only when the Blitz button was the one clicked.
			assertEquals(ids[i] == R.id.blitz, GameMode.BLITZ_ACTIVITY);
		}
		GameMode mode = Robolectric.buildActivity(GameMode.class).setup().get();
		mode.onWindowFocusChanged(true);
		// Gaining focus starts the Blitz button's frame animation.
		assertTrue(((AnimationDrawable) mode.findViewById(R.id.blitz).getBackground()).isRunning());
		mode.findViewById(R.id.invitefriends).performClick();
		assertTrue(prefs().getBoolean("invitefriends", false));
		mode.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(GameStartxml.class.getName(),
				shadowOf(mode).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void boot() {
		Application app = RuntimeEnvironment.getApplication();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// The first receiver registered for BOOT_COMPLETED is BootReceiver.
		assertTrue(shadowOf(app).getReceiversForIntent(boot).get(0) instanceof BootReceiver);
		app.sendBroadcast(boot);
		// The broadcast is queued, so the looper is idled to run the receiver before the log is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("catchmeifucan").isEmpty());
	}
}
