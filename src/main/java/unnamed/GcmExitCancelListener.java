/*
 * Cancel handler for the gcm_no dialog. It calls routeStartupFor with the owner's screen and saved
 * bundle, the same step GcmExitClickListener takes.
 */
package unnamed;

import android.content.DialogInterface;

import com.lantemex.agent.k.LanteMexSplashScreen;

/**
 * Cancelling this dialog continues the startup
 * of the Splash Screen.
 */
class GcmExitCancelListener implements DialogInterface.OnCancelListener {

	final GcmRefuseCancelListener owner;

	GcmExitCancelListener(GcmRefuseCancelListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		LanteMexSplashScreen.routeStartupFor(this.owner.screen, this.owner.bundle);
	}
}
