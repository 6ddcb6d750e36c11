/*
 * Tests Blitz mode, opened from the mode screen through the QuestScreens helpers, with help turned
 * off, all eight upgrades bought and scores reset. The tests drive the clock by moving a.start
 * rather than waiting. holdClock resets it so the next frames start from a whole second, and tick
 * pulls start back one second so the next frames take one second off checkSecond, which starts at
 * 120. The tests cover the end of a round, time bonuses, game-over buttons, special jewels, pause,
 * the back key, first-run help and achievements.
 */
package com.ralmero.jewelsfree;

import static com.ralmero.jewelsfree.QuestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Blitz mode, opened by the mode screen's Blitz button, with every store upgrade bought.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class BlitzActivityTest {
	/**
	 * Replaced by a fresh activity in the first-run help test.
	 */
	BlitzActivity a;

	@Before
	public void open() {
		// questhelp1 false keeps the help dialog closed. A BlitzScore of 10 lets any higher round
		// score become the new best.
		prefs().edit().putBoolean("questhelp1", false).putInt("BlitzScore", 10).putInt("QuestScore", 1000)
				.putInt("totalscore", 0).putInt("lastTotalScore", 0).putInt("totalgoldcoins", 0).commit();
		// Each upgrade is its own boolean key.
		for (String upgrade : new String[] { "3x", "4x", "5x", "killer", "blasting", "10sec", "20sec", "60sec" })
			prefs().edit().putBoolean(upgrade, true).commit();
		a = fromModes(R.id.blitz, BlitzActivity.class);
		board(a.grid);
		holdClock();
	}

	void holdClock() {
		// Moving start to now minus the stored pause time, with tempSecond cleared, makes the
		// frames that follow count from zero elapsed time.
		a.start = System.currentTimeMillis() - a.pauseTime;
		a.tempSecond = 0;
		frames(20);
	}

	void tick() {
		// Example: at 120, one tick leaves 119, as the back-key test checks.
		a.start -= 1000;
		frames(20);
	}

	@Test
	public void roundEndsOnceWhenTimeIsUpAndTheBoardIsStill() {
		assertEquals(120, BlitzActivity.checkSecond);
		prefs().edit().putInt("totalscore", 100).putInt("lastTotalScore", 100).commit();
		a.grid.specials.remove((Integer) QuestGrid.COIN); // no coin jewel pays during the move
		// The score starts at 600 so the check below needs at least 30 from the swap.
		a.grid.score = 600;
		matchingSwap(a, a.grid);
		BlitzActivity.checkSecond = 1;
		tick();
		assertEquals(0, BlitzActivity.checkSecond);
		// The clock reads zero, but the game-over dialog waits until the board stops moving.
		assertFalse(a.gameOverDialouge1.isShowing());
		until(() -> a.gameOverDialouge1.isShowing());
		int score = a.grid.score;
		assertTrue(score >= 630);
		// Three more seconds and 500 frames show the results are saved once. For example, a score
		// of 630 gives a total of 730 and 6 coins.
		a.start -= 3000;
		frames(500);
		assertEquals(score, prefs().getInt("BlitzScore", 0));
		assertEquals(100 + score, prefs().getInt("totalscore", 0));
		// the move that time ran out in pays its coins once
		assertEquals(score / 100, prefs().getInt("totalgoldcoins", 0));
	}

	@Test
	public void secondTimeBonusWhileTheFirstStarsShowPlaysOn() {
		// A second bonus is flagged while the first bonus's stars are still animating; the clock
		// must keep running, from 120 down to 117 after three ticks.
		BlitzActivity.timeBonusShow = true;
		tick();
		BlitzActivity.timeBonusShow = true;
		tick();
		assertTrue(a.timeBonusStar1Sprite.hasParent() && a.timeBonusStar4Sprite.isAnimationRunning());
		tick();
		assertEquals(117, BlitzActivity.checkSecond);
	}

	@Test
	public void gameOverShowsTheBlitzHelpThenItsButtonsWork() throws Exception {
		BlitzActivity.checkSecond = 1;
		tick();
		// The last second runs out, and the frames bring up game over together with the Blitz
		// help.
		frames(1000);
		assertTrue(a.gameOverDialouge1.isShowing());
		assertTrue(a.blitzhelpdialog.isShowing());
		// With the help still open, restart must not leave the game; it works only after OK.
		a.gameOverDialouge1.findViewById(R.id.restart1).performClick();
		assertFalse(a.isFinishing());
		a.blitzhelpdialog.findViewById(R.id.ok).performClick();

		a.gameOverDialouge1.findViewById(R.id.submitscore).performClick();
		assertEquals("leaderboard1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		a.gameOverDialouge1.findViewById(R.id.sendchallenge).performClick();
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Blitz sends challenge id 122; the campaign uses 118 and arcade uses 119.
		assertEquals(122, i.getIntExtra("challenge_id", 0));
		a.gameOverDialouge1.findViewById(R.id.restart1).performClick();
		assertTrue(a.isFinishing());
		BlitzActivity b = next(BlitzActivity.class);
		assertEquals(3, prefs().getInt("GamePlayedTotal", 0));
		// The restarted round gets a fresh clock.
		assertTrue(BlitzActivity.checkSecond > 110);
		assertFalse(b.gameOverDialouge1.isShowing());
	}

	@Test
	public void boughtKillerAppearsWithItsOverlay() {
		final int killer = a.grid.specials.indexOf(QuestGrid.KILLER);
		// The stub returns 0 for the special-chance draw so a special always appears, 4 for
		// nextInt(5), and the killer's index for any other draw. The new top-row jewels must
		// therefore be killers of type 4.
		a.grid.random = new Random() {
			public int nextInt(int n) {
				return n == QuestGrid.SPECIAL_CHANCE ? 0 : n == 5 ? 4 : killer;
			}
		};
		matchingSwap(a, a.grid);
		until(() -> a.grid.IsMovingDown);
		for (int j = 0; j < 3; j++) {
			assertEquals(4, a.grid.array[0][j].getKillerType());
			assertTrue(a.grid.array[0][j].killerAnimatedSprite1.hasParent());
		}
	}

	@Test
	public void multiplierCoinAndTenSecondJewelsAct() {
		// A coin, a ten-second jewel and a 3x multiplier are placed, so one move must pay 1 coin,
		// add 10 seconds, score 90 and show the bonus stars.
		a.grid.array[7][0].setGoldCoinType(1);
		a.grid.array[7][1].setTenSecType(10);
		a.grid.array[6][2].setBonusXType(3);
		int left = BlitzActivity.checkSecond;
		matchingSwap(a, a.grid);
		until(() -> a.grid.emptyCheck);
		assertEquals(90, a.grid.score);
		assertEquals(1, prefs().getInt("totalgoldcoins", 0));
		assertEquals(left + 10, BlitzActivity.checkSecond);
		assertTrue(BlitzActivity.timeBonusShow);
	}

	@Test
	public void killerBurstsItsTypeAndBlastingItsNeighbours() {
		// A type-2 killer must clear every type-2 jewel, and blasting must clear its neighbour at
		// [6][0]. The 20- and 60-second jewels add 80 seconds.
		a.grid.array[7][0].setKillerType(2);
		a.grid.array[7][1].setBlastingType(1);
		a.grid.array[0][1].setTwentySecType(20);
		a.grid.array[5][1].setSixtySecType(60);
		Box beside = a.grid.array[6][0];
		int left = BlitzActivity.checkSecond;
		matchingSwap(a, a.grid);
		until(() -> a.grid.emptyCheck);
		for (Box[] row : a.grid.array)
			for (Box b : row)
				assertTrue(b.type != 2 || !b.isVisible());
		assertFalse(beside.isVisible());
		assertEquals(left + 80, BlitzActivity.checkSecond);
	}

	@Test
	public void pauseStopsTheClockUntilResume() {
		// The tap lands on the pause button. Moving start and startpause back together keeps the
		// five paused seconds off the clock.
		tapAt(a, 440, 145);
		assertTrue(a.d.isShowing());
		a.start -= 5000;
		a.startpause -= 5000;
		frames(100);
		assertEquals(120, BlitzActivity.checkSecond);
		a.d.findViewById(R.id.resume).performClick();
		frames(100);
		assertEquals(120, BlitzActivity.checkSecond);
		tick();
		assertEquals(119, BlitzActivity.checkSecond);
	}

	@Test
	public void backKeyAsksBeforeLeavingForTheModeScreen() {
		// Back opens the leave dialog. "No" lets the clock run again, and "yes" goes to the mode
		// screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.kb.isShowing());
		frames(50);
		a.kb.findViewById(R.id.no).performClick();
		tick();
		assertEquals(119, BlitzActivity.checkSecond);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.kb.findViewById(R.id.yes).performClick();
		next(GameMode.class);
	}

	@Test
	public void helpShowsOnFirstRunWithTheClockHeld() {
		// With questhelp1 missing, the help dialog shows and start stays 0 until OK is pressed.
		prefs().edit().remove("questhelp1").commit();
		a = fromModes(R.id.blitz, BlitzActivity.class);
		assertTrue(a.helpDialog.isShowing());
		assertEquals(0, a.start);
		a.check.performClick();
		assertFalse(prefs().getBoolean("questhelp1", true));
		a.okbtn.performClick();
		frames(50);
		assertTrue(a.start > 0);
	}

	@Test
	public void achievementUnlockIsKept() throws Exception {
		// After the achievements are reset, a score of 1100 with a selection must store
		// unlocked_achievement2058.
		freshAchievements();
		a.grid.score = 1100;
		a.grid.selected = true;
		frames(100);
		assertTrue(a.getSharedPreferences("achievements", 0).getBoolean("unlocked_achievement2058", false));
	}
}
