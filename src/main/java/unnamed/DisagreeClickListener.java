/*
 * Handles the disagree button of the splash dialog. It logs the choice and finishes the splash
 * screen without recording agreement.
 */
package unnamed;

import android.content.DialogInterface;

import com.lantemex.agent.k.LanteMexSplashScreen;

public class DisagreeClickListener implements DialogInterface.OnClickListener {

	final LanteMexSplashScreen screen;

	public DisagreeClickListener(LanteMexSplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Logger.d("CCSplashScreen", "Disagree");
		this.screen.finish();
	}
}
