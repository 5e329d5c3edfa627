/*
 * Records agreement in the session, saves it on an AgreeSaveThread, dismisses the dialog and
 * starts initialization. The save runs alongside initializeFor, not before it.
 */
package unnamed;

import android.content.DialogInterface;

import com.lantemex.agent.k.LanteMexSplashScreen;

public class AgreeClickListener implements DialogInterface.OnClickListener {

	final LanteMexSplashScreen screen;

	public AgreeClickListener(LanteMexSplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		LanteMexSplashScreen.getSession(screen).setAgreed(true);
		new AgreeSaveThread(this).start();
		dialog.dismiss();
		LanteMexSplashScreen.initializeFor(this.screen);
	}
}
