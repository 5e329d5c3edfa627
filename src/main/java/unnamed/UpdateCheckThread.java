/*
 * Worker thread that asks the session whether an update exists and posts the outcome to the
 * settings handler. It sends message 2 with argument 12 when an update exists, and message 1 with
 * a string resource when none is found or the network fails.
 */
package unnamed;

import android.os.Message;

import com.lantemex.agent.k.LanteMexSettings;
import com.lantemex.agent.k.R;

/**
 * Thread that checks for an update
 * and reports the result through
 * the settings handler.
 */
public class UpdateCheckThread extends Thread {

	final LanteMexSettings settings;

	public UpdateCheckThread(LanteMexSettings settings) {
		super();
		this.settings = settings;
	}

	@Override
	public void run() {
		try {
			//	check for software update
			if(LanteMexSettings.getSession(settings).checkForUpdate()) {
				Message updateAlertMsg = LanteMexSettings.getSettingsHandler().obtainMessage(2,
						12, 0);
				LanteMexSettings.getSettingsHandler().sendMessage(updateAlertMsg);			
			} else {
				Message msg= LanteMexSettings.getSettingsHandler().obtainMessage(1,R.string.no_update_found, 0);
				LanteMexSettings.getSettingsHandler().sendMessage(msg);
			}
		} catch (NetworkException e) {
			Logger.logException("CCSettings", e);
			Message msg= LanteMexSettings.getSettingsHandler().obtainMessage(1,R.string.error_unknown_network_problem, 0);
			LanteMexSettings.getSettingsHandler().sendMessage(msg);
		}
		// This message is sent after both branches and after a NetworkException, so the view
		// tagged pbar is dismissed once the check ends.
		Message dismiss= LanteMexSettings.getSettingsHandler().obtainMessage(3,"pbar");
		LanteMexSettings.getSettingsHandler().sendMessage(dismiss);
	}
}
