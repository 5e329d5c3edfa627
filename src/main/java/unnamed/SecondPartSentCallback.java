/*
 * Resets the AgentState's profile send state to 0 when the send reports completion through this
 * callback.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

class SecondPartSentCallback implements Callback {
	final LanteMexProfileThread thread;
	SecondPartSentCallback(LanteMexProfileThread thread) {
		this.thread = thread;
	}
	@Override
	public void onComplete() {
		LanteMexDetailedMessageFragment.getAgentState(thread.fragment).setProfileSendState(0);
	}
}
