// Stand-in for the Papaya social SDK: the social server's entry points (scores and leaderboards,
// achievements, the challenges list, recommending the app). Its server is this process.
package com.papaya.social;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.papaya.achievement.PPYAchievement;
import com.papaya.achievement.PPYAchievementDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Scores, achievements and challenges on the social server. Answers and callbacks arrive on the
 * main thread.
 */
public class PPYSocial {
	/** How many of the best scores each leaderboard keeps. */
	private static final int BOARD_SIZE = 10;

	/** Each leaderboard's best scores, highest first. */
	private static final Map<String, List<Integer>> boards = new HashMap<String, List<Integer>>();

	/** The achievements the server knows, by id; each is unlocked at most once. */
	private static final Map<Integer, PPYAchievement> achievements = new HashMap<Integer, PPYAchievement>();

	/** Titles of the game's achievements on the server. */
	private static final Map<Integer, String> titles = new HashMap<Integer, String>();
	static {
		titles.put(2057, "Jewels Lover");
		titles.put(2058, "Jewels Hunter");
		titles.put(2059, "Jewels Miner");
		titles.put(2139, "Jewels Collector");
		titles.put(2140, "Mega Jewels Collector");
		titles.put(2141, "Expert Jewels Collector");
		titles.put(2142, "Expert Jewels Miner");
		titles.put(2143, "Professional Jewels Collector");
	}

	/** Told when the session changes. The session here never changes, so none is ever called. */
	public interface Delegate {
		void onSessionUpdated();

		void onScoreUpdated();

		void onAccountChanged(int oldUID, int newUID);
	}

	private PPYSocial() {
	}

	public static void addDelegate(Delegate delegate) {
		// the session is connected from the start and never changes: nothing to tell
	}

	/**
	 * Keeps the score on the board if it is among the board's best.
	 */
	public static void setScore(Context context, int score, String board) {
		synchronized (boards) {
			List<Integer> scores = boards.get(board);
			if (scores == null) {
				scores = new ArrayList<Integer>();
				boards.put(board, scores);
			}
			scores.add(score);
			Collections.sort(scores, Collections.reverseOrder());
			if (scores.size() > BOARD_SIZE)
				scores.remove(BOARD_SIZE);
		}
	}

	/**
	 * Shows the board's best scores, highest first, in a plain dialog.
	 */
	public static void showLeaderboard(Context context, String board, boolean global) {
		String[] lines;
		synchronized (boards) {
			List<Integer> scores = boards.get(board);
			lines = new String[scores == null ? 0 : scores.size()];
			for (int i = 0; i < lines.length; i++)
				lines[i] = (i + 1) + ". " + scores.get(i);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(board)
				.setPositiveButton("OK", null);
		if (lines.length == 0)
			builder.setMessage("No scores yet");
		else
			builder.setItems(lines, null);
		builder.show();
	}

	/**
	 * Answers onLoadSuccess with the achievement of that id, unlocked or not.
	 */
	public static void loadAchievement(Context context, int id, final PPYAchievementDelegate delegate) {
		final PPYAchievement achievement;
		synchronized (achievements) {
			PPYAchievement known = achievements.get(id);
			if (known == null) {
				String title = titles.get(id);
				known = new PPYAchievement(id, title != null ? title : "Achievement " + id);
				achievements.put(id, known);
			}
			achievement = known;
		}
		post(new Runnable() {
			public void run() {
				delegate.onLoadSuccess(achievement);
			}
		});
	}

	/**
	 * Recommends the game to the player's friends. The stand-in's friends get no message.
	 */
	public static void recommendMyApp(Context context, String message) {
	}

	/**
	 * Shows the challenges the server holds in a plain list; choosing one accepts it and hands it
	 * to the delegate registered with PPYSocialChallengeService. The tab is not used.
	 */
	public static void showSocial(Context context, int tab) {
		final List<PPYSocialChallengeRecord> held = PPYSocialChallengeService.getInstance().list();
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("Challenges")
				.setNegativeButton("Close", null);
		if (held.isEmpty()) {
			builder.setMessage("No challenges");
		} else {
			String[] lines = new String[held.size()];
			for (int i = 0; i < lines.length; i++) {
				PPYSocialChallengeRecord record = held.get(i);
				lines[i] = "Challenge " + record.getRecordID()
						+ (record.getMessage() == null ? "" : ": " + record.getMessage());
			}
			builder.setItems(lines, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					PPYSocialChallengeService.getInstance().accept(held.get(which));
				}
			});
		}
		builder.show();
	}

	/**
	 * Answers a query on the main thread: with the record's id and status when there is a record,
	 * otherwise with the error.
	 */
	static void answer(final PPYSocialQuery query, final PPYSocialQuery.QueryDelegate delegate,
			PPYSocialChallengeRecord record, final String error) {
		final JSONObject response;
		if (record == null) {
			response = null;
		} else {
			Map<String, Integer> fields = new HashMap<String, Integer>();
			fields.put("record_id", record.getRecordID());
			fields.put("status", record.getStatus());
			response = new JSONObject(fields);
		}
		post(new Runnable() {
			public void run() {
				if (response != null)
					delegate.onQueryResponse(query, response);
				else
					delegate.onQueryFailed(query, error);
			}
		});
	}

	/** Runs the callback on the main thread, after the caller returns, as a server reply would. */
	public static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
