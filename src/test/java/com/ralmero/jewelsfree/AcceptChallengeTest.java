/*
 * Tests accepting held challenges. send() posts a challenge through ChallengeSendDemoActivity.
 * accept() opens the mode screen's View Challenges list, clicks an entry counted from the end and
 * returns the activity it started. An arcade challenge must open ClassicActivity, which takes
 * GameStartxml.challengeRecord and clears it. A campaign challenge for level 17 must open
 * ChallengeActivity at 10 rows by 8.
 */
package com.ralmero.jewelsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Accepting a challenge: View Challenges lists the held challenges, and accepting one
 * opens its mode with GameStartxml.challengeRecord set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class AcceptChallengeTest {

	@After
	public void clear() {
		// challengeRecord is static, so without this reset it would leak into later tests.
		GameStartxml.challengeRecord = null;
	}

	/** Sends a challenge to the first friend through the send screen. */
	private static void send(int id, String payload) {
		Intent i = new Intent().putExtra("challenge_id", id).putExtra("challenge_payload", payload);
		ChallengeSendDemoActivity s = Robolectric.buildActivity(ChallengeSendDemoActivity.class, i).setup().get();
		s.findViewById(R.id.btn_challenge_send).performClick();
		// Idling the main looper lets work posted by the click finish before the next send.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens View Challenges and accepts the challenge that many places from the list's end. */
	private static Intent accept(int fromEnd, String message) {
		GameMode mode = Robolectric.buildActivity(GameMode.class).setup().get();
		mode.findViewById(R.id.viewchallenges).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = list.getListView();
		// fromEnd 1 is the last entry. After sending 119 and then 118, accept(2) picks 119's entry
		// and accept(1) picks 118's; the contains check fails if that order changes.
		int item = items.getCount() - fromEnd;
		assertTrue(items.getItemAtPosition(item).toString().contains(message));
		shadowOf(list).clickOnItem(item);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void acceptAndPlay() {
		Robolectric.buildActivity(GameStartxml.class).setup();
		send(119, "{\"challenged_score\":500,\"challenged_time\":60}");
		send(118, "{\"challenged_score\":300,\"challenged_time\":40,\"challenged_level\":17}");

		Intent arcade = accept(2, "You have to score 500 points.");
		assertEquals(ClassicActivity.class.getName(), arcade.getComponent().getClassName());
		assertEquals(119, GameStartxml.challengeRecord.getChallengeDefinitionID());
		ClassicActivity game = Robolectric.buildActivity(ClassicActivity.class, arcade).setup().get();
		// Focus and 30 frames let the game pick up the challenge, after which the static must be
		// null.
		game.onWindowFocusChanged(true);
		GridPlay.frames(30);
		assertEquals(119, game.challengeRecord.getChallengeDefinitionID());
		assertNull(GameStartxml.challengeRecord);

		Intent campaign = accept(1, "You have to complete level 17 with score 300.");
		assertEquals(ChallengeActivity.class.getName(), campaign.getComponent().getClassName());
		assertEquals(118, GameStartxml.challengeRecord.getChallengeDefinitionID());
		assertEquals(17, campaign.getIntExtra("level", 0));
		// Level 17 is above 15, so LevelClick's rule gives 10 rows.
		assertEquals(10, campaign.getIntExtra("Rows1", 0));
		assertEquals(8, campaign.getIntExtra("Cols1", 0));
	}
}
