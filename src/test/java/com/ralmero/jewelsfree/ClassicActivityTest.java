/*
 * Robolectric tests for arcade mode, reached the way a player reaches it: main menu Play, then the
 * mode screen's Arcade button. Each test writes jewel types straight into the ClassicGrid and then
 * works it through the GridPlay helpers, which tap sprites on the render view, burst groups, step
 * frames and find the dialog showing. Results are read from the grid, the score views, the
 * game-over dialog, and the "jewels" and "achievements" preferences. Static ClassicGrid fields
 * (isGameOver, the fall counters) are read as well. A group of n jewels scores 10 * n * n: 2 gives
 * 40, 3 gives 90, 5 gives 250, and 8 gives 640.
 */
package com.ralmero.jewelsfree;

import static com.ralmero.jewelsfree.GridPlay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import org.anddev.andengine.entity.sprite.Sprite;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Arcade mode (ClassicActivity on ClassicGrid), opened from the main menu's Play and the mode
 * screen's Arcade button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ClassicActivityTest {
	/**
	 * Set by open to the arcade screen reached through the menus; each test uses the one open
	 * built last.
	 */
	private ClassicActivity game;

	private SharedPreferences prefs(String file) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * Replays the intent the activity started into a full build of the expected screen, after
	 * checking that the intent names that screen.
	 */
	private static Activity next(Activity from, Class<?> expected) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(expected.asSubclass(Activity.class), i).setup().get();
	}

	/** Opens arcade mode; with help off the first-run help is already ticked away. */
	private void open(boolean help) {
		// Committed before the menu is built, so the arcade screen reads the flag when it opens.
		prefs("jewels").edit().putBoolean("classichelp1", help).commit();
		Activity menu = Robolectric.buildActivity(GameStartxml.class).setup().get();
		menu.findViewById(R.id.play).performClick();
		Activity mode = next(menu, GameMode.class);
		mode.findViewById(R.id.mode_arcade).performClick();
		game = (ClassicActivity) next(mode, ClassicActivity.class);
		frames(2);
	}

	private void tap(Sprite b) {
		// The camera size lets tapAt scale scene coordinates to the render view's pixels.
		GridPlay.tap(game, b, ClassicActivity.CAMERA_WIDTH, ClassicActivity.CAMERA_HEIGHT);
	}

	private void burst(Box b) {
		GridPlay.burst(game, game.grid, b, ClassicActivity.CAMERA_WIDTH, ClassicActivity.CAMERA_HEIGHT);
	}

	/**
	 * Reads the text of a TextView inside a dialog.
	 */
	private static String text(android.app.Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void playSelectsBurstsFallsClosesColumnsAndEndsTheGame() throws Exception {
		QuestScreens.freshAchievements();
		open(false);
		ClassicGrid g = game.grid;
		// Column 0 becomes a single group of type 2 (8 jewels), and [6][3] with [7][3] form a pair
		// of type 3 at the bottom of column 3; every other jewel has no same-type neighbour.
		checkerboard(g);
		for (int i = 0; i < 8; i++)
			g.array[i][0].type = 2;
		g.array[6][3].type = 3;
		g.array[7][3].type = 3;
		// above should fall into [7][3] once the pair bursts, and right should shift into column 0
		// once that column empties.
		Box above = g.array[5][3], right = g.array[4][1];

		// A first tap selects the pair: the queue holds both jewels, and the pending score shows
		// 10 * 2 * 2 = 40.
		tap(g.array[7][3]);
		assertTrue(g.selected);
		assertEquals(2, g.que.list.size());
		assertEquals("40", game.tempScoreTxt.getText().toString());
		// Tapping a jewel with no partner clears the selection, leaving one entry in the queue and
		// a blank pending score.
		tap(g.array[5][5]);
		assertEquals(1, g.que.list.size());
		assertEquals("", game.tempScoreTxt.getText().toString());

		burst(g.array[7][3]);
		assertEquals(40, g.score);
		assertEquals("40", game.scoreTxt.getText().toString());
		assertEquals(above, g.array[7][3]);
		// The fallen jewel sits exactly at row 7 of the grid's pixel layout.
		assertEquals(g.top + 7 * ClassicGrid.Height, above.getY(), 0.01);
		// The column-0 group is still left, so the game is not over.
		assertNull(showing(R.id.gameover));

		burst(g.array[0][0]);
		// The 8-jewel column adds 10 * 8 * 8 = 640 to the 40 already scored.
		assertEquals(40 + 640, g.score);
		assertEquals(right, g.array[4][0]);
		assertEquals(g.left, right.getX(), 0.01);
		// Both static counters at zero mean the falls and column shifts have finished.
		assertEquals(0, ClassicGrid.totalLeftCount + ClassicGrid.CompletedDownCount);
		// Two more frames let the game see that no pair is left and show the game-over dialog.
		frames(2);
		android.app.Dialog over = showing(R.id.gameover);
		assertNotNull(over);
		assertEquals("680", text(over, R.id.score));
		// The time is shown as minutes:seconds, with no zero padding.
		assertEquals(game.minutes + ":" + game.seconds, text(over, R.id.time));
		assertEquals("6", text(over, R.id.coinsCount));
		assertEquals(680, prefs("jewels").getInt("ClassicScore", 0));
		assertEquals(6, prefs("jewels").getInt("totalgoldcoins", 0));
		assertEquals(2, prefs("jewels").getInt("GamePlayedTotal", 0));
		// The static flag is cleared again once the dialog has been raised.
		assertFalse(ClassicGrid.isGameOver);
		// 680 passes the 500 threshold only
		assertTrue(prefs("achievements").getBoolean("unlocked_achievement2059", false));
		assertFalse(prefs("achievements").getBoolean("unlocked_achievement2058", false));
	}

	/** Bursts, one after another, groups of the given sizes at the top of columns 0, 2, 4 and 6. */
	private void play(int... sizes) {
		// Each group sits in an even column, with checkerboard columns between them, and takes its
		// own type from 2 up, so no two groups join. After all are burst, no pair remains and the
		// game ends.
		ClassicGrid g = game.grid;
		checkerboard(g);
		for (int c = 0; c < sizes.length; c++)
			for (int i = 0; i < sizes[c]; i++)
				g.array[i][2 * c].type = 2 + c;
		for (int c = 0; c < sizes.length; c++)
			burst(g.array[0][2 * c]);
		frames(2);
		assertNotNull(showing(R.id.gameover));
	}

	@Test
	public void coinsArePaidOncePerHundredOverGamesAndRestart() throws Exception {
		open(false);
		play(3, 5);
		// Sizes 3 and 5 score 90 + 250 = 340.
		assertEquals(3, prefs("jewels").getInt("totalgoldcoins", 0));
		assertEquals(340, prefs("jewels").getInt("totalscore", 0));

		click(R.id.gameover, R.id.restart1);
		assertEquals("0", game.scoreTxt.getText().toString());
		frames(2);
		// Sizes 2 and 4 score 40 + 160 = 200, taking the running total to 540 across the restart.
		play(2, 4);
		assertEquals(5, prefs("jewels").getInt("totalgoldcoins", 0));
		assertEquals(540, prefs("jewels").getInt("totalscore", 0));

		open(false);
		// A new screen adds 160 + 160 + 40 + 40 = 400, for 940; the total is kept in preferences,
		// not on the screen.
		play(4, 4, 2, 2);
		assertEquals(8, prefs("jewels").getInt("totalgoldcoins", 0));
		assertEquals(940, prefs("jewels").getInt("totalscore", 0));
	}

	@Test
	public void gameOverButtons() throws Exception {
		open(false);
		ClassicGrid g = game.grid;
		checkerboard(g);
		g.array[0][0].type = 2;
		g.array[0][1].type = 2;
		burst(g.array[0][0]);
		frames(2);

		click(R.id.gameover, R.id.submitscore);
		assertEquals("jnjGLobalScoreBoard", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		click(R.id.gameover, R.id.sendchallenge);
		Intent send = shadowOf(game).getNextStartedActivity();
		assertEquals(ChallengeSendDemoActivity.class.getName(), send.getComponent().getClassName());
		// The challenge carries arcade ID 119 and a payload holding this game's score and its time
		// in seconds.
		assertEquals(119, send.getIntExtra("challenge_id", 0));
		JSONObject payload = new JSONObject(send.getStringExtra("challenge_payload"));
		assertEquals(40, payload.getInt("challenged_score"));
		assertEquals(game.minutes * 60 + game.seconds, payload.getInt("challenged_time"));

		click(R.id.gameover, R.id.restart1);
		frames(2);
		assertNull(showing(R.id.gameover));
		assertEquals(0, g.score);
		// After a restart the burst jewel is visible again and the pair is no longer marked.
		assertTrue(g.array[0][0].isVisible() && !g.array[0][1].check);
		frames(5);
		assertNull(showing(R.id.gameover));

		// The board is made pair-free again so the game-over dialog returns and its Main Menu
		// button can be tried.
		checkerboard(g);
		frames(2);
		click(R.id.gameover, R.id.mainmenu1);
		assertTrue(game.isFinishing());
		assertEquals(GameStartxml.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpPauseAndBackKey() throws Exception {
		// With the help flag on, the first-run help dialog (arcadeCheck) shows; its checkbox
		// writes the flag off.
		open(true);
		click(R.id.arcadeCheck, R.id.arcadeCheck);
		assertFalse(prefs("jewels").getBoolean("classichelp1", true));
		click(R.id.arcadeCheck, R.id.ok);
		// The game clock follows wall time, so real sleeps are needed: up to 40 × 50 ms waiting
		// for the first second.
		for (int i = 0; i < 40 && game.seconds < 1; i++) {
			Thread.sleep(50);
			frames(1);
		}
		tap(game.pause);
		assertNotNull(showing(R.id.mainMenu));
		long shown = game.miliseconds;
		// 600 ms of real time pass while the pause dialog is up, and the shown milliseconds must
		// not move.
		Thread.sleep(600);
		frames(3);
		assertEquals(shown, game.miliseconds);
		click(R.id.mainMenu, R.id.resume);
		frames(1);
		// Resuming records the paused span, and the clock then excludes it: it reads less than 500
		// ms past the value shown at pause.
		assertTrue(game.pauseTime >= 600);
		assertTrue(game.miliseconds < shown + 500);

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// No closes the back dialog and stays in the game; the second back key then tests Yes,
		// which finishes and returns to the menu.
		click(R.id.backdialogue, R.id.no);
		assertNull(showing(R.id.backdialogue));
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(R.id.backdialogue, R.id.yes);
		assertTrue(game.isFinishing());
		assertEquals(GameStartxml.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
