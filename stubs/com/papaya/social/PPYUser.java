// Stand-in for the Papaya social SDK: a friend of the player, as the stand-in's server holds it.
package com.papaya.social;

/**
 * A player on the social server: an id and a nickname.
 */
public class PPYUser {
	private final int userID;
	private final String nickname;

	PPYUser(int userID, String nickname) {
		this.userID = userID;
		this.nickname = nickname;
	}

	public int getUserID() {
		return userID;
	}

	public String getNickname() {
		return nickname;
	}
}
