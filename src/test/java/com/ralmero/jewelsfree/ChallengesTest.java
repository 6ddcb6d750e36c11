/*
 * Robolectric tests for arcade challenges: sending one from the game-over dialog through
 * ChallengeSendDemoActivity, and settling a received one when a game ends. openClassic and endGame
 * drive the arcade screen to game over by rewriting its board and score and then idling the main
 * looper. lastHeld reads back what was sent by accepting the newest held challenge through
 * PPYSocial's list dialog. The settle tests hand the record to the game through static state,
 * GameStartxml.challengeRecord, which must be set before the screen is opened.
 */
package com.ralmero.jewelsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.papaya.social.PPYSocial;
import com.papaya.social.PPYSocialChallengeRecord;
import com.papaya.social.PPYSocialChallengeService;
import com.papaya.social.PPYUser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sending and settling challenges, through the arcade screen and the Papaya stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ChallengesTest {

	/**
	 * Runs every message posted to the main looper that falls due within the next ms milliseconds;
	 * the game advances only as far as these idles let it.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens the arcade screen as the mode screen does and lets the engine load. */
	private static ClassicActivity openClassic() {
		ClassicActivity game = Robolectric.buildActivity(ClassicActivity.class).setup().get();
		// Focus is given by hand before the 500 ms idle, so whatever the screen starts on gaining
		// focus runs during that idle.
		game.onWindowFocusChanged(true);
		idle(500);
		return game;
	}

	/** Ends the game with the given score: no two neighbours share a type, so no pair is left. */
	private static void endGame(ClassicActivity game, int score) {
		// The types alternate along rows and columns, so each jewel's four neighbours have the
		// other type: [0][0] is 0 while [0][1] and [1][0] are 1.
		ClassicGrid grid = game.grid;
		for (int i = 0; i < grid.gRows; i++)
			for (int j = 0; j < grid.gCols; j++)
				grid.array[i][j].type = (i + j) % 2;
		// The score is set after the board, and the idle that follows lets the game find no pair
		// left and show its game-over dialog.
		grid.score = score;
		idle(500);
	}

	@Test
	public void sendFromGameOverStoresTheChallengeAndToasts() throws Exception {
		ClassicActivity game = openClassic();
		endGame(game, 120);
		// The time is set after game over but before the send click, so the challenge built on
		// that click reads 2 min 5 s: the payload holds 2 * 60 + 5 = 125, and the message says "2
		// mins : 5 secs".
		game.minutes = 2;
		game.seconds = 5;
		game.gameOverDialouge1.findViewById(R.id.sendchallenge).performClick();
		Intent sent = shadowOf(game).getNextStartedActivity();
		assertEquals(ChallengeSendDemoActivity.class.getName(), sent.getComponent().getClassName());

		// The started intent is only recorded, so it is replayed into a real build of the send
		// screen.
		ChallengeSendDemoActivity send = Robolectric.buildActivity(ChallengeSendDemoActivity.class, sent)
				.setup().get();
		Spinner friends = send.findViewById(R.id.spiner_friend);
		// Three friends are listed; selecting index 1 makes Ben the receiver, which reads back
		// later as receiver ID 1002.
		assertEquals(3, friends.getAdapter().getCount());
		assertEquals("Ben", ((PPYUser) friends.getAdapter().getItem(1)).getNickname());
		friends.setSelection(1);
		((EditText) send.findViewById(R.id.et_challenge_message)).setText("Beat this");
		send.findViewById(R.id.btn_challenge_send).performClick();
		idle(100);
		assertEquals("Challenge Sent", ShadowToast.getTextOfLatestToast().trim());

		// Only by accepting the held challenge back can the test inspect what was actually sent.
		PPYSocialChallengeRecord held = lastHeld(send);
		// 119 is the ID the arcade game-over button passes as challenge_id.
		assertEquals(119, held.getChallengeDefinitionID());
		assertEquals(1002, held.getReceiverUserID());
		assertEquals("You have to score 120 points. Took 2 mins : 5 secs.\n Beat this", held.getMessage());
		assertEquals(125, new JSONObject(held.getPayload()).getInt("challenged_time"));
	}

	@Test
	public void sendWithNoFriendToPickSendsNothing() throws Exception {
		// A valid ID and an empty JSON payload are given, so the missing receiver is the only
		// thing that can stop the send.
		Intent intent = new Intent().putExtra("challenge_id", 119).putExtra("challenge_payload", "{}");
		ChallengeSendDemoActivity send = Robolectric.buildActivity(ChallengeSendDemoActivity.class, intent)
				.setup().get();
		BaseAdapter friends = (BaseAdapter) ((Spinner) send.findViewById(R.id.spiner_friend)).getAdapter();
		// The adapter's private users list is swapped for an empty one, and notifyDataSetChanged
		// lets the spinner see it, leaving no friend selected when Send is clicked.
		Field users = friends.getClass().getDeclaredField("users");
		users.setAccessible(true);
		users.set(friends, Collections.emptyList());
		friends.notifyDataSetChanged();
		send.findViewById(R.id.btn_challenge_send).performClick();
		idle(100);
		// No toast means neither the "Challenge Sent" toast nor any other was raised.
		assertNull(ShadowToast.getLatestToast());
	}

	/** The newest challenge the stand-in holds, taken by accepting it from its list. */
	private static PPYSocialChallengeRecord lastHeld(ChallengeSendDemoActivity context) {
		// The one-slot array lets the anonymous delegate hand the record out; the return relies on
		// acceptance being delivered within clickOnItem.
		final PPYSocialChallengeRecord[] held = new PPYSocialChallengeRecord[1];
		PPYSocialChallengeService.getInstance().setDelegate(new PPYSocialChallengeService.Delegate() {
			public void onChallengeAccepted(PPYSocialChallengeRecord record) {
				held[0] = record;
			}
		});
		PPYSocial.showSocial(context, 11);
		ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The last item of the list dialog is taken as the newest challenge held.
		list.clickOnItem(list.getItems().length - 1);
		return held[0];
	}

	@Test
	public void sendWithoutChallengeIdCloses() {
		// Only the challenge_id extra is missing, and the screen finishes during its own setup.
		Intent intent = new Intent().putExtra("challenge_payload", "{}");
		ChallengeSendDemoActivity send = Robolectric.buildActivity(ChallengeSendDemoActivity.class, intent)
				.setup().get();
		assertTrue(send.isFinishing());
	}

	@Test
	public void settleAboveTheChallengedScoreIsWon() throws Exception {
		// 3000 beats the challenged 1000, giving status 2 and "Challenge Won".
		settle(3000, 2, "Challenge Won");
	}

	@Test
	public void settleBelowTheChallengedScoreFails() throws Exception {
		// 900 falls short of 1000, giving status 3 and "Challenge Failed".
		settle(900, 3, "Challenge Failed");
	}

	/** Plays an arcade challenge for 1000 points in 90 s to its end with the given score. */
	private void settle(int score, int status, String shown) throws Exception {
		PPYSocialChallengeRecord record = new PPYSocialChallengeRecord();
		record.setChallengeDefinitionID(119);
		// The payload holds the score and time the player must beat: 1000 points and 90 s.
		record.setPayload("{\"challenged_score\":1000,\"challenged_time\":90}");
		QuestScreens.send(record);
		// This static field is read by the arcade screen, so it is set before openClassic.
		GameStartxml.challengeRecord = record;

		ClassicActivity game = openClassic();
		endGame(game, score);
		// The status is checked on the same record object handed to the game, so the game writes
		// its result into it.
		assertEquals(status, record.getStatus());
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result.isShowing());
		assertEquals(shown, ((TextView) result.findViewById(R.id.resultmessage)).getText().toString());
	}
}
