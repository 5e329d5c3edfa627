/*
 * Builds the intent for LanteMexMain and attaches an init_pin extra taken from the launch data or
 * the extras. It then starts that activity and finishes the splash screen.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.LanteMexSplashScreen;

/**
 * Determines which launcher 
 * intent to send out to base Activity.
 * 
 * Also checks to see if this is a deep link 
 * carrying a pin.
 * 
 * Launches LanteMexMain when finished.
 * 
 */
public class LaunchIntentRunnable implements Runnable {

	final LanteMexSplashScreen screen;

	public LaunchIntentRunnable(LanteMexSplashScreen screen) {
		super();
		this.screen = screen;
	}

	/*
	 * Check to see if initial init_pin intent needs to be passed off.
	 */
	@Override
	public void run() {
		Intent intent = new Intent(this.screen, LanteMexMain.class);
		try {
			Uri uri = this.screen.getIntent().getData();
			if (uri != null) {
				String host = uri.getHost();
				// For a pin deep link, the first path segment becomes init_pin. For example, a URI
				// with host pin and path /1234 gives "1234". The process then exits after starting
				// the activity.
				if (host.equals("pin")) {
					intent.putExtra("init_pin", uri.getPathSegments().get(0));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.screen.startActivity(intent);
					System.exit(0);
				}
			} else {
				// Without a URI, the pin extra is used only when ccToken equals the fixed token
				// string.
				Bundle extras = this.screen.getIntent().getExtras();
				if ((extras != null) && (extras.containsKey("ccToken"))
						&& ("YOUR_CC_TOKEN"
								.equals(extras.getString("ccToken")))) {
					intent.putExtra("init_pin", extras.getString("pin"));
				}
			}
		} catch (Exception e) {
			Logger.logException("CCSplashScreen", e);
		}
		// This launch is also reached after a logged exception. setFlags replaces any earlier
		// flags with CLEAR_TOP alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.screen.startActivity(intent);
		this.screen.finish();
	}
}
