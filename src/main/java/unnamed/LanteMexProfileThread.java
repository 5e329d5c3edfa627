/*
 * Sends the second part of a profile for a company and reference number on a background thread. It
 * goes through LanteMexProfile, using the fragment's server client and a SecondPartSentCallback. On
 * any failure the AgentState's profile send state is reset to 0, the value
 * ProfileSendClickListener needs before it starts a new send.
 */
package unnamed;

import android.os.Looper;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;
import com.lantemex.agent.k.LanteMexProfile;

import java.util.HashMap;

public class LanteMexProfileThread extends Thread {
	final ProfileManager profileManager;
	final LanteMexDetailedMessageFragment fragment;
	final HashMap profileParams;
	final int companyId;
	final String referenceNumber;
	
	public LanteMexProfileThread(LanteMexDetailedMessageFragment fragment, HashMap profileParams, int companyId, String referenceNumber, ProfileManager profileManager) {
		super();
		this.fragment = fragment;
		this.profileParams = profileParams;
		this.companyId = companyId;
		this.referenceNumber = referenceNumber;
		this.profileManager = profileManager;
	}
	public void run() {
		try {
			// Gives this worker thread a Looper before the send; Looper.loop is never called here,
			// so no messages are processed on it.
			Looper.prepare();
            LanteMexProfile.sendSecondPartWithSelector(profileParams, companyId, referenceNumber, LanteMexDetailedMessageFragment.getClient(fragment), profileManager, new SecondPartSentCallback(this));
        } catch (NetworkException e) {
        	// Network exceptions reset the state without logging, while other exceptions are
        	// logged with wtf first.
        	LanteMexDetailedMessageFragment.getAgentState(fragment).setProfileSendState(0);
        } catch (Exception e) {
        	Logger.wtf("CCDetailedMessageFragment", e);
        	LanteMexDetailedMessageFragment.getAgentState(fragment).setProfileSendState(0);
        }
	}
}
