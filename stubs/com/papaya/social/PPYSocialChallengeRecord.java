// Stand-in for the Papaya social SDK: one challenge as the social server keeps it.
package com.papaya.social;

/**
 * A challenge: which kind it is (definition id), whom it is for, the payload the game reads back,
 * the message shown with it, and its status (2 won, 3 failed, as the game reports them). The
 * record id is given by the server when the challenge is sent.
 */
public class PPYSocialChallengeRecord {
	int recordID;
	int status;
	private int challengeDefinitionID;
	private int receiverUserID;
	private String payload;
	private String message;

	public int getRecordID() {
		return recordID;
	}

	public int getChallengeDefinitionID() {
		return challengeDefinitionID;
	}

	public void setChallengeDefinitionID(int challengeDefinitionID) {
		this.challengeDefinitionID = challengeDefinitionID;
	}

	public int getReceiverUserID() {
		return receiverUserID;
	}

	public void setReceiverUserID(int receiverUserID) {
		this.receiverUserID = receiverUserID;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}
}
