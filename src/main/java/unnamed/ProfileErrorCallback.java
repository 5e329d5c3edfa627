/*
 * Resets the AgentState's profile send state to 0 when the send reports completion through this
 * callback.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

class ProfileErrorCallback implements Callback {
	final LanteMexProfileThread thread;
	ProfileErrorCallback(LanteMexProfileThread thread) {
		this.thread = thread;
	}
	@Override
	public void onComplete() {
		LanteMexDetailedMessageFragment.getAgentState(thread.fragment).setProfileSendState(0);
	}
}
