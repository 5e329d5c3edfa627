/*
 * When the work completes, this callback schedules sendSecondPart on the UI thread through
 * ProfileCallbackRunnable. It passes along the company id, reference number, parameters and
 * progress manager it was built with.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

import java.util.HashMap;

public class ProfileCallback implements Callback {
	final LanteMexDetailedMessageFragment fragment;
	final int companyId;
	final String referenceNumber;
	final HashMap profileParams;
	final ProfileManager profileManager;
	public ProfileCallback(LanteMexDetailedMessageFragment fragment, int companyId, String referenceNumber, HashMap profileParams, ProfileManager profileManager) {
		this.fragment = fragment;
		this.companyId = companyId;
		this.referenceNumber = referenceNumber;
		this.profileParams = profileParams;
    	this.profileManager = profileManager;
	}
	@Override
	public void onComplete() {
		// Moving to the UI thread lets sendSecondPart touch views, whichever thread calls onComplete.
		// The fragment's main-looper handler still runs it once the user has left the screen.
		LanteMexDetailedMessageFragment.getHandler().post(new ProfileCallbackRunnable(this));
	}
}
