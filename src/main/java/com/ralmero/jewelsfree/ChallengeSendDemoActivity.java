/*
 * Lets the player pick a friend and send them a game challenge through the Papaya social service.
 * onCreate reads the challenge id and JSON payload from the launching intent. The friend spinner
 * and send button stay disabled until the session is connected, and a connecting dialog shows in
 * the meantime. Session updates reach this activity through delegate callbacks and refresh the
 * friend list. Sending builds a challenge record with a message that depends on the challenge id,
 * then shows a sending dialog that the query callbacks close with a toast.
 */
package com.ralmero.jewelsfree;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.papaya.social.PPYSession;
import com.papaya.social.PPYSocial;
import com.papaya.social.PPYSocialChallengeRecord;
import com.papaya.social.PPYSocialChallengeService;
import com.papaya.social.PPYSocialQuery;
import com.papaya.social.PPYUser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeSendDemoActivity extends Activity implements PPYSocial.Delegate, PPYSocialQuery.QueryDelegate {
    private static final int DLG_CONNECTING = 0;
    private static final int DLG_SENDING = 1;

    private Spinner spinnerFriend;
    private EditText etMessage;
    private Button btnSend;
    private SpinnableFriendAdapter adapter;
    int challengeId;
    String payload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent senderIntent = getIntent();
        payload = senderIntent.getStringExtra("challenge_payload");
        // A missing extra gives 0, which is treated as having no challenge.
        challengeId = senderIntent.getIntExtra("challenge_id", 0);
        if (challengeId == 0) {
        	Log.d("CHECKING", "challenge id was 0");
            // finish() does not return from onCreate, so the layout and listeners below are still
            // set up before the activity closes.
            finish();
        }
        setContentView(R.layout.challenge_send);
        spinnerFriend = findView(R.id.spiner_friend);
        etMessage = findView(R.id.et_challenge_message);
        btnSend = findView(R.id.btn_challenge_send);
        spinnerFriend.setEnabled(false);
        btnSend.setEnabled(false);
        adapter = new SpinnableFriendAdapter(getLayoutInflater());
        spinnerFriend.setAdapter(adapter);
        // Registered before the connection check, so an onSessionUpdated that arrives later can
        // enable the controls.
        PPYSocial.addDelegate(this);
        if (!PPYSession.getInstance().isConnected()) {
            showDialog(DLG_CONNECTING);
        } else {
            refreshSpinnerFriend();
        }

        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendChallenge();
            }
        });
    }

    /**
     * An unchecked cast to whatever type the assignment expects. Pairing an id with the wrong view
     * type fails with a ClassCastException at the caller.
     */
    public <T extends View> T findView(int id) {
        return (T) super.findViewById(id);
    }

    /**
     * dismissDialog throws if the dialog was never shown, which is the case when the session was
     * already connected; that exception is ignored here.
     */
    private void closeDialog(int id) {
        try {
            dismissDialog(id);
        } catch (Exception e) {
            // ignore the exception
        }
    }

    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        if (id == DLG_CONNECTING) {
            // If this dialog is dismissed while still disconnected, for example with the back key,
            // the activity closes, since no friend list can load.
            ProgressDialog loadingDialog = new ProgressDialog(this) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    if (!PPYSession.getInstance().isConnected()) {
                        ChallengeSendDemoActivity.this.finish();
                    }
                }
            };

            loadingDialog.setIndeterminate(true);
            loadingDialog.setMessage("Loading Friends");
            dialog = loadingDialog;
        } else if (id == DLG_SENDING) {
            ProgressDialog sendingDialog = new ProgressDialog(this);
            sendingDialog.setIndeterminate(true);
            sendingDialog.setMessage("Sending Challenge");
            dialog = sendingDialog;
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Does nothing until the session is connected. Once it is, it closes the connecting dialog,
     * enables the controls and reloads the friends.
     */
    private void refreshSpinnerFriend() {
        if (PPYSession.getInstance().isConnected()) {
            closeDialog(DLG_CONNECTING);
            spinnerFriend.setEnabled(true);
            btnSend.setEnabled(true);
            adapter.refresh();
        }
    }
    
    private void sendChallenge() {
    	Log.d("CHECKING", "In challnge sned activity, sneding challenge " + challengeId);
        // The spinner's items are the PPYUser objects supplied by the adapter.
        PPYUser user = (PPYUser) spinnerFriend.getSelectedItem();
        // with no friend to pick, there is no one to send to
        if (user == null) {
            return;
        }
        PPYSocialChallengeRecord challengeRecord = new PPYSocialChallengeRecord();
        challengeRecord.setChallengeDefinitionID(challengeId);
        challengeRecord.setReceiverUserID(user.getUserID());
        challengeRecord.setPayload(payload);
        // Only ids 118, 119 and 122 get a message built from payload fields plus the player's
        // text; any other id is sent with no message. If the payload fails to parse or lacks a
        // required key, the message stays unset, but the challenge is still sent.
        switch (challengeId) {
        	case 118:
        		try {
        			JSONObject payloadJson = new JSONObject(payload);
        			int score = payloadJson.getInt("challenged_score");
        			// required in the payload even though the message does not show it
        			payloadJson.getInt("challenged_time");
        			int level = payloadJson.getInt("challenged_level");
        			challengeRecord.setMessage("You have to complete level "+level+" with score "+score+".\n "+this.etMessage.getText().toString());
        			Log.d("CHECKING", "In challnge sned Challenge ID case , sneding challenge" + challengeId);
        		} catch (JSONException j) {
        			
        		}
        	break;
        	case 119:
        		try {
        			JSONObject payloadJson = new JSONObject(payload);
        			int score = payloadJson.getInt("challenged_score");
        			int time = payloadJson.getInt("challenged_time");
        			// Seconds are split for display: a time of 125 gives 125/60 = 2 mins and
        			// 125%60 = 5 secs.
        			challengeRecord.setMessage("You have to score "+score+" points. Took "+time/60+" mins : "+time%60 + " secs.\n "+this.etMessage.getText().toString());
        		} catch (JSONException j) {
        			
        		}
            	break;
        	case 122:
        		try {
        			JSONObject payloadJson = new JSONObject(payload);
        			int score = payloadJson.getInt("challenged_score");
        			challengeRecord.setMessage("You have to score "+score+" points.\n "+this.etMessage.getText().toString());
        		} catch (JSONException j) {
        			
        		}
            	break;
        }
        // This activity is the delegate, so the result arrives at onQueryResponse or
        // onQueryFailed, and both close the sending dialog.
        PPYSocialChallengeService.getInstance().sendChallenge(this, challengeRecord, this);
        showDialog(DLG_SENDING);
    }

    public void onSessionUpdated() {
        refreshSpinnerFriend();
    }

    public void onScoreUpdated() {
        // ignore it
    }

    public void onAccountChanged(int oldUID, int newUID) {
        // ignore it
    }

    public void onQueryFailed(PPYSocialQuery q, String error) {
        closeDialog(DLG_SENDING);
        Toast.makeText(this, "Sending Challenge Failed " + error+ " "+q.toString(), Toast.LENGTH_SHORT).show();
    }

    public void onQueryResponse(PPYSocialQuery q, JSONObject r) {
        closeDialog(DLG_SENDING);
        Toast.makeText(this, "Challenge Sent ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Spinner adapter over the session's friend list. The list is read once at construction and
     * again on each refresh, and list positions also serve as item ids.
     */
    private class SpinnableFriendAdapter extends BaseAdapter {

        List<PPYUser> users = PPYSession.getInstance().listFriends();
        LayoutInflater inflater;
        private SpinnableFriendAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }


        public void refresh() {
            users = PPYSession.getInstance().listFriends();
            notifyDataSetChanged();
        }

        public int getCount() {
            return users.size();
        }

        public Object getItem(int position) {
            return users.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createViewFromResource(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return createViewFromResource(position, convertView, parent, android.R.layout.simple_spinner_item);
        }

        /**
         * Reuses convertView when one is given, otherwise inflates the platform layout. That
         * layout must be a bare TextView, labelled "(userID) nickname"; any other view type raises
         * an IllegalStateException.
         */
        private View createViewFromResource(int position, View convertView, ViewGroup parent,
                int resource) {
            View view;
            TextView text;

            PPYUser user = (PPYUser) getItem(position);

            if (convertView == null) {
                view = inflater.inflate(resource, parent, false);
            } else {
                view = convertView;
            }

            try {
                text = (TextView) view;
                text.setText("(" + user.getUserID() + ") " + user.getNickname());
            } catch (ClassCastException e) {
                throw new IllegalStateException(
                        "ArrayAdapter requires the resource ID to be a TextView", e);
            }

            return view;
        }
    }
}
