/*
 * Drives Classic mode end to end under Robolectric: before each test the screen is opened through
 * the mode screen's Classic button, a known board is laid with QuestScreens.board, and the game
 * clock is held. The helpers share the one activity field and move its clock fields, so frames run
 * as if seconds had passed. holdClock freezes the count, tick lets one second go by, and endGame
 * forces the last second with a chosen score. Tests then check the scores, coins and flags saved
 * in the "jewels" preferences and the dialogs the screen shows.
 */
package com.ralmero.jewelsfree;

import static com.ralmero.jewelsfree.QuestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Classic mode, opened by the mode screen's Classic button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class QuestClassicActivityTest {
	QuestClassicActivity a;

	@Before
	public void open() {
		// With questhelp1 false the help dialog stays closed. QuestScore starts as a best of 100,
		// and the totals and coins start at zero, which the score and coin checks below count
		// from.
		prefs().edit().putBoolean("questhelp1", false).putInt("QuestScore", 100).putInt("totalscore", 0)
				.putInt("lastTotalScore", 0).putInt("totalgoldcoins", 0).commit();
		a = fromModes(R.id.classic, QuestClassicActivity.class);
		// Must come before holdClock, so that the frames it runs play on the known board.
		board(a.grid);
		holdClock();
	}

	void holdClock() {
		// Moving start to now, less pauseTime, holds the game clock at its present second. tick
		// then moves start back 1000 ms to let exactly one second go.
		a.start = System.currentTimeMillis() - a.pauseTime;
		a.tempSecond = 0;
		frames(20);
	}

	void tick() {
		// One second more seems to have passed since start, so the frames count checkSecond down
		// once, e.g. 10 to 9 in pauseStopsTheClockUntilResume.
		a.start -= 1000;
		frames(20);
	}

	/**
	 * With checkSecond at 1, one tick takes the move timer to zero and ends the game. The 100 ms
	 * of frames let the game-over dialog show and the score be saved.
	 */
	void endGame(int score) {
		a.grid.score = score;
		a.checkSecond = 1;
		tick();
		frames(100);
	}

	String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void matchingSwapScoresAndRefillsTheMoveTimer() {
		// A matching swap scores at least 30 for its three jewels and refills the move timer,
		// which starts here at 10 and reaches 21.
		a.checkSecond = 10;
		matchingSwap(a, a.grid);
		until(() -> a.checkSecond == 21);
		assertTrue(a.grid.score >= 30);
		assertEquals("" + a.grid.score, a.scoreTxt.getText());
	}

	@Test
	public void swapThatMatchesNothingSwapsBack() {
		Box first = a.grid.array[0][0];
		float x = first.getX();
		a.checkSecond = 10;
		// This pair lines up nothing, so the first jewel is seen partway to the right after 200
		// ms. It then ends back at (0,0) with its old x, and the timer is left at 10.
		tap(a, first);
		tap(a, a.grid.array[0][1]);
		frames(200);
		assertTrue(first.getX() > x);
		until(() -> !a.grid.swapCheck);
		assertSame(first, a.grid.array[0][0]);
		assertEquals(x, first.getX(), 0);
		assertEquals(10, a.checkSecond);
	}

	@Test
	public void hintShowsAt15And10And5SecondsLeft() {
		for (int left : new int[] { 15, 10, 5 }) {
			// Setting the timer one above each mark lets a single tick land on it and add the hint
			// sprite, which is gone again 2000 ms later.
			a.checkSecond = left + 1;
			tick();
			assertTrue(QuestClassicActivity.hintSprite.hasParent());
			frames(2000);
			assertFalse(QuestClassicActivity.hintSprite.hasParent());
		}
	}

	@Test
	public void timeUpEndsTheGameOnceShowingScoreTimeAndCoins() {
		// 65 s moved back here plus the one tick in endGame make 66 s played, shown as "1:6",
		// minutes then unpadded seconds.
		a.start -= 65000;
		endGame(40);
		Dialog over = a.gameOverDialouge1;
		assertTrue(over.isShowing());
		assertEquals("40", text(over, R.id.score));
		assertEquals("1:6", text(over, R.id.time));
		assertEquals("0", text(over, R.id.coinsCount));
		// Three more seconds of frames after the end must not save again. QuestScore keeps its
		// best of 100 because 40 is lower, and totalscore holds 40 just once.
		a.start -= 3000;
		frames(500);
		assertEquals(100, prefs().getInt("QuestScore", 0));
		assertEquals(40, prefs().getInt("totalscore", 0));
		over.findViewById(R.id.restart1).performClick();
		frames(1000);
		// After restart the clock is held again so the second game also ends on one tick; 150
		// beats 100, so it becomes the new QuestScore.
		holdClock();
		endGame(150);
		assertEquals(150, prefs().getInt("QuestScore", 0));
	}

	@Test
	public void gameOverButtonsSubmitChallengeAndMainMenu() throws Exception {
		// Submit opens the "leaderboard1" board. Send challenge starts an activity with challenge
		// id 122 and the score in its JSON payload. Main menu opens GameStartxml.
		endGame(40);
		a.gameOverDialouge1.findViewById(R.id.submitscore).performClick();
		assertEquals("leaderboard1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		a.gameOverDialouge1.findViewById(R.id.sendchallenge).performClick();
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(122, i.getIntExtra("challenge_id", 0));
		assertEquals(40, new JSONObject(i.getStringExtra("challenge_payload")).getInt("challenged_score"));
		a.gameOverDialouge1.findViewById(R.id.mainmenu1).performClick();
		next(GameStartxml.class);
	}

	@Test
	public void coinsArePaidOncePerHundredPoints() {
		// At 250, three ticks pay 2 coins for the two whole hundreds and record 200 as
		// lastTotalScore. At 320, one more hundred past 200 pays 1 more, 3 in all. totalscore only
		// grows when the game ends, and ending at 320 pays no further coins.
		a.grid.score = 250;
		tick();
		tick();
		tick();
		assertEquals(2, prefs().getInt("totalgoldcoins", 0));
		assertEquals(200, prefs().getInt("lastTotalScore", 0));
		a.grid.score = 320;
		tick();
		tick();
		assertEquals(3, prefs().getInt("totalgoldcoins", 0));
		assertEquals(0, prefs().getInt("totalscore", 0));
		endGame(320);
		assertEquals(320, prefs().getInt("totalscore", 0));
		assertEquals(3, prefs().getInt("totalgoldcoins", 0));
	}

	@Test
	public void pauseStopsTheClockUntilResume() {
		a.checkSecond = 10;
		// This point falls on the pause button, which opens dialog d.
		tapAt(a, 440, 145);
		assertTrue(a.d.isShowing());
		// Moving start and startpause back together stands for 5 s spent paused. The timer must
		// stay at 10 while paused and just after resume; only the next tick takes it to 9.
		a.start -= 5000;
		a.startpause -= 5000;
		frames(100);
		assertEquals(10, a.checkSecond);
		a.d.findViewById(R.id.resume).performClick();
		frames(100);
		assertEquals(10, a.checkSecond);
		tick();
		assertEquals(9, a.checkSecond);
	}

	@Test
	public void backKeyAsksBeforeLeavingForTheModeScreen() {
		a.checkSecond = 10;
		// Back opens the kb dialog. No returns to play with the clock still running (10 to 9), and
		// Yes opens GameMode.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.kb.isShowing());
		frames(50);
		a.kb.findViewById(R.id.no).performClick();
		tick();
		assertEquals(9, a.checkSecond);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.kb.findViewById(R.id.yes).performClick();
		next(GameMode.class);
	}

	@Test
	public void helpShowsOnFirstRunWithTheClockHeld() {
		// Without questhelp1 the help dialog shows and start stays 0, so no time passes. The check
		// box saves questhelp1 as false, and OK starts the clock.
		prefs().edit().remove("questhelp1").commit();
		a = fromModes(R.id.classic, QuestClassicActivity.class);
		assertTrue(a.helpDialog.isShowing());
		assertEquals(0, a.start);
		a.check.performClick();
		assertFalse(prefs().getBoolean("questhelp1", true));
		a.okbtn.performClick();
		frames(50);
		assertTrue(a.start > 0);
	}

	@Test
	public void achievementUnlocksOncePayingFiveCoins() throws Exception {
		// Clearing the server's achievements lets 2059 unlock anew. A score of 600 with a
		// selection is set twice, but only the first unlock pays the 5 coins.
		freshAchievements();
		for (int i = 0; i < 2; i++) {
			a.grid.score = 600;
			a.grid.selected = true;
			frames(100);
		}
		assertTrue(a.getSharedPreferences("achievements", 0).getBoolean("unlocked_achievement2059", false));
		assertEquals(5, prefs().getInt("totalgoldcoins", 0));
	}
}
