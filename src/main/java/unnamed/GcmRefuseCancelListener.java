/*
 * Runs when the first GCM dialog is cancelled and shows a second dialog, tagged gcm_no, with the
 * refused-GCM message. GcmExitCancelListener and GcmExitClickListener both use the screen and
 * bundle kept here, so either cancelling or pressing the button continues startup.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lantemex.agent.k.LanteMexSplashScreen;
import com.lantemex.agent.k.R;

/**
 * Listener for the cancelled GCM dialog.
 * 
 * Shows the refused GCM message; closing
 * it continues the startup.
 */
public class GcmRefuseCancelListener implements DialogInterface.OnCancelListener {

	final LanteMexSplashScreen screen;
	final Bundle bundle;

	public GcmRefuseCancelListener(LanteMexSplashScreen screen, Bundle bundle) {
		this.screen = screen;
		this.bundle = bundle;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		BaseDialogFragment bdf = BaseDialogFragment.createWithResIdAndCancel(R.string.error_user_refused_gcm, 
				new GcmExitCancelListener(this));
		bdf.setPositiveListener(new GcmExitClickListener(this));
		bdf.show(this.screen.getSupportFragmentManager(), "gcm_no");
	}
}
