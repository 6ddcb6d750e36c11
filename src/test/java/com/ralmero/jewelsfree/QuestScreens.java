package com.ralmero.jewelsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.papaya.social.PPYSocial;
import com.papaya.social.PPYSocialChallengeRecord;
import com.papaya.social.PPYSocialChallengeService;
import com.papaya.social.PPYSocialQuery;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Opens the Quest, Blitz and Classic screens as the app does, and plays on their boards.
 */
class QuestScreens {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("jewels", 0);
	}

	/** Runs the engine's frames for ms of the main looper's clock. */
	static void frames(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs frames until the condition holds. */
	static void until(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
			frames(16);
		assertTrue(condition.getAsBoolean());
	}

	/** Builds the activity the last screen started, and lets its intro spin end. */
	static <T extends Activity> T next(Class<T> screen) {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(screen, i).setup().get();
		frames(1000);
		return a;
	}

	/** A screen opened by its button on the mode screen. */
	static <T extends Activity> T fromModes(int button, Class<T> screen) {
		Robolectric.buildActivity(GameMode.class).setup().get().findViewById(button).performClick();
		return next(screen);
	}

	/** Quest opens when the player accepts a Quest challenge (id 122) from the challenge list. */
	static QuestActivity questFromChallenge() {
		GameStartxml menu = Robolectric.buildActivity(GameStartxml.class).setup().get();
		PPYSocialChallengeRecord r = new PPYSocialChallengeRecord();
		r.setChallengeDefinitionID(122);
		r.setPayload("{\"challenged_score\":50}");
		send(r);
		PPYSocial.showSocial(menu, 11);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(list).clickOnItem(list.getListView().getCount() - 1);
		return next(QuestActivity.class);
	}

	/** Sends the challenge through the social server, which keeps it for the challenge list. */
	static void send(PPYSocialChallengeRecord r) {
		PPYSocialChallengeService.getInstance().sendChallenge(RuntimeEnvironment.getApplication(), r,
				new PPYSocialQuery.QueryDelegate() {
					public void onQueryResponse(PPYSocialQuery q, JSONObject o) {
					}

					public void onQueryFailed(PPYSocialQuery q, String e) {
					}
				});
		frames(10);
	}

	/** Taps the jewel through the render view, as a finger would. */
	static void tap(Activity a, Box b) {
		tapAt(a, b.getX() + QuestGrid.Width / 2, b.getY() + QuestGrid.Height / 2);
	}

	/** Taps at a point of the scene. */
	static void tapAt(Activity a, float x, float y) {
		DisplayMetrics m = a.getResources().getDisplayMetrics();
		GridPlay.tapAt(a, x, y, m.widthPixels, m.heightPixels);
		frames(3);
	}

	/**
	 * A board with no line, where swapping (6,2) down with (7,2) lines up three of type 2 in row
	 * 7, and swapping (0,0) with (0,1) lines up nothing.
	 */
	static void board(QuestGrid g) {
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++)
				g.array[i][j].type = (i + 2 * j) % 5;
		g.array[7][1].type = 2;
		g.array[6][2].type = 2;
	}

	static void matchingSwap(Activity a, QuestGrid g) {
		tap(a, g.array[6][2]);
		tap(a, g.array[7][2]);
	}

	/** Forgets every achievement the social server has unlocked. */
	static void freshAchievements() throws Exception {
		Field f = PPYSocial.class.getDeclaredField("achievements");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).clear();
	}
}
