// Stand-in for the Papaya social SDK: the challenge service. Its server is this process: it keeps
// every challenge sent, so one device can both send a challenge and accept it.
package com.papaya.social;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Sends challenges, keeps them with their status, and hands an accepted one to the delegate the
 * app registers. Answers arrive on the main thread.
 */
public class PPYSocialChallengeService {
	private static final PPYSocialChallengeService INSTANCE = new PPYSocialChallengeService();

	/** Told when the player accepts a challenge from the list PPYSocial.showSocial shows. */
	public interface Delegate {
		void onChallengeAccepted(PPYSocialChallengeRecord record);
	}

	private final List<PPYSocialChallengeRecord> records = new ArrayList<PPYSocialChallengeRecord>();
	private Delegate delegate;

	private PPYSocialChallengeService() {
	}

	public static PPYSocialChallengeService getInstance() {
		return INSTANCE;
	}

	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Keeps the record under a new record id and answers with that id.
	 */
	public void sendChallenge(Context context, PPYSocialChallengeRecord record,
			PPYSocialQuery.QueryDelegate queryDelegate) {
		synchronized (records) {
			record.recordID = records.size() + 1;
			records.add(record);
		}
		PPYSocial.answer(new PPYSocialQuery("sendChallenge"), queryDelegate, record, null);
	}

	/**
	 * Sets the status of the record with that id; an unknown id fails.
	 */
	public void updateChallengeStatus(int recordID, int status,
			PPYSocialQuery.QueryDelegate queryDelegate) {
		PPYSocialChallengeRecord record = find(recordID);
		if (record != null)
			record.status = status;
		PPYSocial.answer(new PPYSocialQuery("updateChallengeStatus"), queryDelegate, record,
				"no challenge " + recordID);
	}

	/** The challenges held, oldest first. */
	List<PPYSocialChallengeRecord> list() {
		synchronized (records) {
			return Collections.unmodifiableList(new ArrayList<PPYSocialChallengeRecord>(records));
		}
	}

	/** Hands an accepted challenge to the app's delegate, if it registered one. */
	void accept(PPYSocialChallengeRecord record) {
		if (delegate != null)
			delegate.onChallengeAccepted(record);
	}

	private PPYSocialChallengeRecord find(int recordID) {
		synchronized (records) {
			for (PPYSocialChallengeRecord record : records)
				if (record.recordID == recordID)
					return record;
		}
		return null;
	}
}
