/*
 * Key listener for a splash dialog that consumes search key events whose repeat count is 0. Every
 * other key, including repeats from a held search key, passes through.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lantemex.agent.k.LanteMexSplashScreen;

/**
 * Consumes the first press of the search key.
 */
public class EulaKeyListener implements DialogInterface.OnKeyListener {

	final LanteMexSplashScreen screen;

	public EulaKeyListener(LanteMexSplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0)
			return true;
		else return false;
	}

}
