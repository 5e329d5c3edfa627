/*
 * Runs sendSecondPart with the values a ProfileCallback captured, reading them through the callback's
 * fields.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

class ProfileCallbackRunnable implements Runnable {
	final ProfileCallback callback;
	ProfileCallbackRunnable(ProfileCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		LanteMexDetailedMessageFragment.sendSecondPart(callback.fragment, callback.companyId, callback.referenceNumber, callback.profileParams, callback.profileManager);
	}
}
