/*
 * Runs after the second part of the ask flow's profile is sent: the send status goes back to 0,
 * then the device location is sent for the same company and reference. A failure of the location
 * send is ignored.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexAskDetail;
import com.lantemex.agent.k.LanteMexProfile;

class AskDetailCallback implements Callback {

	final AskDetailThread thread;

	AskDetailCallback(AskDetailThread thread) {
		this.thread = thread;
	}

	@Override
	public void onComplete() {
		LanteMexAskDetail.getAgentState(thread.activity).setProfileSendState(0);
		try {
			LanteMexProfile.sendLocation(thread.activity.getApplicationContext(), thread.companyId, thread.refId,
					LanteMexAskDetail.getProfileManager(thread.activity), LanteMexAskDetail.getClient(thread.activity));
		} catch (Exception e) {
			Logger.logException("CCAskDetail", e);
		}
	}
}
