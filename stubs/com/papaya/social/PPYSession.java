// Stand-in for the Papaya social SDK: the player's session, always connected, with the friends
// the stand-in's server holds.
package com.papaya.social;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The player's session on the social server. There is no network here: the session is always
 * connected and its friends are the server's data below.
 */
public class PPYSession {
	private static final PPYSession INSTANCE = new PPYSession();

	/** The player's friends on the server. */
	private final List<PPYUser> friends = Collections.unmodifiableList(Arrays.asList(
			new PPYUser(1001, "Ana"), new PPYUser(1002, "Ben"), new PPYUser(1003, "Chloe")));

	private PPYSession() {
	}

	public static PPYSession getInstance() {
		return INSTANCE;
	}

	public boolean isConnected() {
		return true;
	}

	public List<PPYUser> listFriends() {
		return friends;
	}
}
