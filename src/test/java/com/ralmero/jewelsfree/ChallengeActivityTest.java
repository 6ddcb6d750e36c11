/*
 * Tests campaign play by walking from the main menu through the mode screen and the level list
 * into ChallengeActivity, then driving the board with the GridPlay helpers. open() stores
 * unlocked, challengehelp1 and rateit before the menu starts, then clicks the level's button.
 * assertBoard compares the board with Levels' arrays, read by reflection, and also checks the
 * level's time limit and background. The tests cover clearing a level, moving to the next one,
 * failing, retrying, hints, time-out, timing around the rate-it and help dialogs, pause and the
 * back key.
 */
package com.ralmero.jewelsfree;

import static com.ralmero.jewelsfree.GridPlay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.Sprite;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Campaign levels (ChallengeActivity on ChallengeGrid and Levels), opened from the main menu,
 * the mode screen's Campaign button and the level list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ChallengeActivityTest {
	private ChallengeActivity game;
	private ChallengeGrid g;
	/**
	 * Read only through reflection, by field name.
	 */
	private final Levels levels = new Levels();

	@Before
	public void fresh() {
		// These statics would otherwise carry over from earlier tests.
		ChallengeActivity.HINT_COUNT = 0;
		Initializer.CALL_RATE = true;
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("jewels", Context.MODE_PRIVATE);
	}

	/**
	 * The activity is built from the started intent itself, so extras such as level and Rows1
	 * reach it.
	 */
	private static Activity next(Activity from, Class<? extends Activity> expected) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(expected, i).setup().get();
	}

	/** Opens a level from the level list; help and rate-it are off unless asked for. */
	private void open(int level, int unlocked, boolean dialogs) {
		// One flag sets both the help dialog and rate-it.
		open(level, unlocked, dialogs, dialogs);
	}

	private void open(int level, int unlocked, boolean help, boolean rateIt) {
		// Written before the menu starts, so the level list reads this unlocked count.
		prefs().edit().putInt("unlocked", unlocked).putBoolean("challengehelp1", help)
				.putBoolean("rateit", rateIt).commit();
		Activity menu = Robolectric.buildActivity(GameStartxml.class).setup().get();
		menu.findViewById(R.id.play).performClick();
		Activity mode = next(menu, GameMode.class);
		mode.findViewById(R.id.chellenge).performClick();
		Activity list = next(mode, SelectLevels.class);
		((ViewGroup) list.findViewById(R.id.levels)).getChildAt(level).performClick();
		game = (ChallengeActivity) next(list, ChallengeActivity.class);
		g = game.grid;
		frames(2);
	}

	private void tap(Sprite b) {
		GridPlay.tap(game, b, ChallengeActivity.CAMERA_WIDTH, ChallengeActivity.CAMERA_HEIGHT);
	}

	private void burst(Box b) {
		GridPlay.burst(game, g, b, ChallengeActivity.CAMERA_WIDTH, ChallengeActivity.CAMERA_HEIGHT);
		// Twelve frames let the burst finish before the next check.
		frames(12);
	}

	/** Bursts the whole board as one group. */
	private void clearAll() {
		// With every jewel the same type, one burst takes the whole board.
		for (Box[] row : g.array)
			for (Box b : row)
				b.type = 0;
		burst(g.array[0][0]);
	}

	private void assertBoard(int level) throws Exception {
		// Each level is stored as runs: count[i] cells of types[i], filled row by row, eight to a
		// row. Example: types {1,2} with count {3,5} gives cells 0 to 2 of type 1 and cells 3 to 7
		// of type 2.
		int[] types = (int[]) Levels.class.getField("level" + level + "type").get(levels);
		int[] count = (int[]) Levels.class.getField("level" + level + "count").get(levels);
		int cell = 0;
		for (int i = 0; i < types.length; i++)
			for (int j = 0; j < count[i]; j++, cell++) {
				Box b = g.array[cell / 8][cell % 8];
				assertEquals(types[i], b.type);
				assertTrue(b.isVisible() && b.getParent() == game.scene);
				// Row cell/8 must sit that many cell heights below the grid top.
				assertEquals(g.top + cell / 8 * ChallengeGrid.Height, b.getY(), 0.01);
			}
		// The runs must fill exactly gRows rows of eight.
		assertEquals(g.gRows * 8, cell);
		assertEquals("" + level, game.levelName.getText().toString());
		// its time limit, and its background behind the board
		Field time = ChallengeActivity.class.getDeclaredField("gameTime");
		time.setAccessible(true);
		// Example: level 7 gets 60 seconds and level 16 gets 90.
		assertEquals(level < 6 ? 45 : level < 11 ? 60 : level < 16 ? 75 : 90, time.getInt(game));
		assertTrue(game.backendLayer.getChildCount() > 0);
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void clearLevelThenNextLevel() throws Exception {
		open(1, 1, false);
		assertBoard(1);
		int children = game.scene.getChildCount();
		// Bursting from the first cell of each row clears level 1 in eight moves.
		for (int r = 0; r < 8; r++)
			burst(g.array[r][0]);
		Dialog done = showing(R.id.level_Complete);
		assertNotNull(done);
		// Level 1 must give 5120 points, 51 coins, three stars, a best score under key "1" and
		// unlock level 2.
		assertEquals("5120", text(done, R.id.score));
		assertEquals(game.minutes + ":" + game.seconds, text(done, R.id.time));
		assertEquals("" + prefs().getInt("totalgoldcoins", -1), text(done, R.id.coinsCount));
		assertEquals(3, prefs().getInt("star1", 0));
		assertEquals(5120, prefs().getInt("1", 0));
		assertEquals(2, prefs().getInt("unlocked", 0));
		assertEquals(51, prefs().getInt("totalgoldcoins", -1));
		assertEquals(5120, prefs().getInt("totalscore", -1));
		assertEquals(2, prefs().getInt("GamePlayedTotal", 0));

		click(R.id.level_Complete, R.id.sendchallenge);
		Intent send = shadowOf(game).getNextStartedActivity();
		// The campaign challenge id is 118, and its payload carries the score and the level.
		assertEquals(118, send.getIntExtra("challenge_id", 0));
		JSONObject payload = new JSONObject(send.getStringExtra("challenge_payload"));
		assertEquals(5120, payload.getInt("challenged_score"));
		assertEquals(1, payload.getInt("challenged_level"));

		// On the complete dialog, restart moves on to the next level in the same scene; the child
		// count must not grow and the score must reset.
		click(R.id.level_Complete, R.id.restart);
		frames(2);
		assertNull(showing(R.id.level_Complete));
		assertBoard(2);
		assertEquals(children, game.scene.getChildCount());
		assertEquals(0, g.score);
	}

	@Test
	public void nextLevelFrom15Is10By8KeepsBestScoreClockAndSpeed() throws Exception {
		// Best scores of 99999 are set first, so they must survive these lower scores.
		prefs().edit().putInt("15", 99999).putInt("16", 99999).commit();
		open(15, 30, false);
		clearAll();
		assertNotNull(showing(R.id.level_Complete));
		assertEquals(99999, prefs().getInt("15", 0));
		// A pause left over from level 15 must not push the new level's clock below zero.
		game.pauseTime = 5000; // a pause taken during level 15
		click(R.id.level_Complete, R.id.restart);
		assertEquals(10, g.array.length);
		assertBoard(16);
		assertTrue(game.miliseconds >= 0);

		// Two type-5 jewels at the bottom of column 0 fall away, so the jewel above drops. The
		// frame counter starts between the two taps and checks the fall at 5 pixels per frame.
		for (Box[] row : g.array)
			for (Box b : row)
				b.type = 0;
		g.array[8][0].type = 5;
		g.array[9][0].type = 5;
		Box falling = g.array[7][0];
		float y = falling.getY();
		tap(g.array[9][0]);
		final int[] frames = { 0 };
		game.scene.registerUpdateHandler(new IUpdateHandler() {
			public void onUpdate(float s) {
				frames[0]++;
			}

			public void reset() {
			}
		});
		tap(g.array[9][0]);
		assertEquals(5f * frames[0], falling.getY() - y, 0.01);

		// Waits at most 100 steps for the board to refill.
		for (int i = 0; i < 100 && g.emptyCheck; i++)
			frames(5);
		burst(g.array[9][1]);
		assertNotNull(showing(R.id.level_Complete));
		assertEquals(99999, prefs().getInt("16", 0));
	}

	@Test
	public void nextLevelOn30StaysOn30() throws Exception {
		open(30, 30, false);
		clearAll();
		click(R.id.level_Complete, R.id.restart);
		assertBoard(30);
		clearAll();
		click(R.id.level_Complete, R.id.mainmenu);
		assertTrue(game.isFinishing());
		assertEquals(GameStartxml.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failRetryHintAndTimeOut() throws Exception {
		open(1, 1, false);
		checkerboard(g);
		// On a checkerboard the pair at [0][0] and [0][1] is the only group, so bursting it must
		// leave no moves and a score of 40.
		g.array[0][0].type = 2;
		g.array[0][1].type = 2;
		// The rows are copied so retry can be checked to reuse the same Box objects.
		Box[][] start = new Box[8][];
		for (int i = 0; i < 8; i++)
			start[i] = g.array[i].clone();
		burst(g.array[0][0]);
		Dialog fail = showing(R.id.level_fail);
		assertNotNull(fail);
		assertEquals("No Combinations left", text(fail, R.id.text));
		assertEquals("40", text(fail, R.id.score).trim());
		assertEquals(40, prefs().getInt("totalscore", -1));

		// Retry must put back the same boxes, visible, unchecked and in their columns, with the
		// score at 0.
		click(R.id.level_fail, R.id.restart);
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++) {
				Box b = g.array[i][j];
				assertSame(start[i][j], b);
				assertTrue(b.isVisible() && !b.check);
				assertEquals(g.left + j * ChallengeGrid.Width, b.getX(), 0.01);
			}
		assertEquals(0, g.score);

		frames(2);
		// Five seconds without a move bring up the hint dialog; its checkbox stores "hint" as
		// false.
		game.start = System.currentTimeMillis() - 5000;
		frames(2);
		click(R.id.hintCheck, R.id.hintCheck);
		assertFalse(prefs().getBoolean("hint", true));
		click(R.id.hintCheck, R.id.ok);

		// Pulls the clock back one second a frame, up to 80 times, until the time-out failure
		// shows.
		for (int i = 0; i < 80 && showing(R.id.level_fail) == null; i++) {
			game.start -= 1000;
			frames(1);
		}
		assertEquals("You were unable to collect all the Jewels in given time.",
				text(showing(R.id.level_fail), R.id.text));
		click(R.id.level_fail, R.id.mainmenu);
		assertTrue(game.isFinishing());
	}

	@Test
	public void timeOnTheRateItDialogIsNotPlayTime() {
		// For both buttons, the two seconds spent on the rate-it dialog move with startpause, so
		// only the later second counts.
		for (int button : new int[] { R.id.nothanks, R.id.rateit }) {
			Initializer.CALL_RATE = true;
			open(3, 3, false, true);
			assertNotNull(showing(R.id.rateitdialogue));
			game.start -= 2000;
			game.startpause -= 2000;
			click(R.id.rateitdialogue, button);
			game.start -= 1000;
			frames(2);
			assertEquals(1, game.seconds);
		}
	}

	@Test
	public void helpClosedFirstLeavesTheClockToRateIt() {
		// Closing help before rate-it must still leave one counted second.
		open(3, 3, true);
		click(R.id.chellengeCheck, R.id.ok);
		click(R.id.rateitdialogue, R.id.nothanks);
		frames(2);
		game.start -= 1000;
		frames(2);
		assertEquals(1, game.seconds);
	}

	@Test
	public void helpRateItPauseAndBackKey() throws Exception {
		open(3, 3, true);
		// Rate it opens a view intent and stores rateit as false; the help checkbox stores
		// challengehelp1 as false.
		click(R.id.rateitdialogue, R.id.rateit);
		assertFalse(prefs().getBoolean("rateit", true));
		assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
		click(R.id.chellengeCheck, R.id.chellengeCheck);
		assertFalse(prefs().getBoolean("challengehelp1", true));
		click(R.id.chellengeCheck, R.id.ok);

		// Real time is used here: the loop waits up to two seconds for the first second to show.
		for (int i = 0; i < 40 && game.seconds < 1; i++) {
			Thread.sleep(50);
			frames(1);
		}
		// While paused the clock must freeze. Resuming must add the paused 600 ms to pauseTime.
		tap(game.pause);
		assertNotNull(showing(R.id.mainMenu));
		long shown = game.miliseconds;
		Thread.sleep(600);
		frames(3);
		assertEquals(shown, game.miliseconds);
		click(R.id.mainMenu, R.id.resume);
		assertTrue(game.pauseTime >= 600);

		// Back asks first. "No" keeps the game, and "yes" finishes it and opens the level list.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(R.id.backdialogue, R.id.no);
		assertNull(showing(R.id.backdialogue));
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(R.id.backdialogue, R.id.yes);
		assertTrue(game.isFinishing());
		assertEquals(SelectLevels.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
