/*
 * Positive-button handler for the gcm_no dialog. It ignores the button id it receives and calls
 * routeStartupFor with the owner's screen and bundle.
 */
package unnamed;

import android.content.DialogInterface;

import com.lantemex.agent.k.LanteMexSplashScreen;

/**
 * Clicking the dialog button continues the startup
 * of the Splash Screen.
 */
class GcmExitClickListener implements DialogInterface.OnClickListener {

	final GcmRefuseCancelListener owner;

	GcmExitClickListener(GcmRefuseCancelListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		LanteMexSplashScreen.routeStartupFor(this.owner.screen, this.owner.bundle);
	}
}
