/*
 * Starts a profile send from the message detail screen. It logs the click, then refuses to start
 * while the AgentState reports a send already in progress. Otherwise it swaps the send button
 * for a progress bar and runs the request on a ProfileRequestThread. That thread reads fragment
 * and sendButton back through this listener to restore the UI when it finishes.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;
import com.lantemex.agent.k.R;

import java.util.HashMap;
import java.util.Map;

public class ProfileSendClickListener implements View.OnClickListener {
	final LanteMexDetailedMessageFragment fragment;
	final Button sendButton;
	
	public ProfileSendClickListener(LanteMexDetailedMessageFragment fragment, Button sendProfButton) { 
		this.fragment = fragment;
		this.sendButton = sendProfButton;
	}
	@Override
	public void onClick(View v) {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("EnterProfilePage", "clicked");
    	Analytics.logEvent("MessageDetailPage", params, false);
    	// Any nonzero send state blocks a second send; the user sees a long toast and the button
    	// and progress bar are left as they are.
    	if (LanteMexDetailedMessageFragment.getAgentState(fragment).getProfileSendState() != 0) {
    		DeviceUtil.showToastResId(LanteMexDetailedMessageFragment.getAgentState(fragment).getApplicationContext(), R.string.profile_already_sending_error, Toast.LENGTH_LONG);
    		return;
    	}
    	try {
			sendButton.setVisibility(View.GONE);
	    	LanteMexDetailedMessageFragment.getContentView(fragment).findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
	    	// The fragment is told the send started before the worker thread exists, so its state
	    	// is set before any result can arrive.
	    	LanteMexDetailedMessageFragment.onProfileSendStarted(fragment);
			ProfileManager profileManager = new ProfileManager(LanteMexDetailedMessageFragment.getAgentState(fragment).getApplicationContext());
			new ProfileRequestThread(this, profileManager).start();
    	} catch (Exception e) {
    		Logger.logException("CCDetailedMessageFragment", e);
    	}
	}
}
