/*
 * Sends the entered PIN to the server client on a background thread and routes the outcome back to
 * the fragment. On success it stores the reply in PinCheckFragment.pinResponse, records a
 * timestamp pair when a preference key is set, and runs onPinSuccess on the UI thread. A
 * NetworkException clears the reply and posts an error chosen by its type. The finally block
 * always posts DismissProgressRunnable, after the success runnable when there is one.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.lantemex.agent.k.R;

class PinCheckThread extends Thread {
	final PinCheckFragment fragment;
	final View button;

	PinCheckThread(PinCheckFragment fragment, View button) {
		this.fragment = fragment;
		this.button = button;
	}

	@Override
	public void run() {
		try {
			// Gives this thread a Looper, which Android requires before any code on it creates a
			// Handler.
			Looper.prepare();

			String pin = this.fragment.pinField.getEditableText().toString();

			PinCheckFragment.pinResponse = this.fragment.pinService.getPinDetails(pin);

			if (PinCheckFragment.prefKey != null)
			{
				PinCheckFragment.profileManager = AgentState.getInstance();
				SharedPreferences.Editor editor = PinCheckFragment.profileManager.getEditor();
				// The value is the previous timestamp and the current time joined by ";", for
				// example "1000;2000".
				editor.putString(PinCheckFragment.prefKey, String.valueOf(PinCheckFragment.lastPinTimestamp) + ";" + String.valueOf(System.currentTimeMillis()));
				editor.commit();
			}

			PinCheckFragment.activity.runOnUiThread(new PinSuccessRunnable(this));
		} catch (NetworkException e) {
			Logger.error("CCPinCheck", e);
			PinCheckFragment.pinResponse = null;
			// UNKNOWN_HOST and UNREACHABLE share one message, as do HTTP_RESPONSE and
			// INVALID_RESPONSE.
			switch (e.getType()) {
				case UNKNOWN:
					this.fragment.postErrorMessage(R.string.connection_problem_unknown);
					break;
				case CONNECTION_TIMEOUT:
					this.fragment.postErrorMessage(R.string.connection_problem_timeout);
					break;
				case HTTP_RESPONSE:
					this.fragment.postErrorMessage(R.string.connection_problem_server_down);
					break;
				case UNKNOWN_HOST:
				case UNREACHABLE:
					this.fragment.postErrorMessage(R.string.connection_problem);
					break;
				case CONNECTION_REFUSED:
					this.fragment.postErrorMessage(R.string.connection_problem_net_down);
					break;
				case BAD_URL:
					this.fragment.postErrorMessage(R.string.connection_problem_internal);
					break;
				case INVALID_RESPONSE:
					this.fragment.postErrorMessage(R.string.connection_problem_server_down);
					break;
				case HTTP_ERROR:
					switch (e.getHttpStatus())
					{
						// Status 472 posts the invalid-PIN message and 477 the opted-out message.
						// Any other status logs the details and posts the unknown-problem message.
						case 472:
							this.fragment.postErrorMessage(R.string.error_invalid_pin);
							break;
						case 477:
							this.fragment.postErrorMessage(R.string.error_user_opted_out);
							break;
						default:
						Logger.warn("CCPinCheck", e.getDetails());
						this.fragment.postErrorMessage(R.string.connection_problem_unknown);
						break;
					}
					break;
				default:
					this.fragment.postErrorMessage(R.string.connection_problem_unknown);
					break;
			}
		}
    finally{
      // Runs after success, after a NetworkException and after any other exception leaving the
      // try.
      PinCheckFragment.activity.runOnUiThread(new DismissProgressRunnable(this));
    }
	}
}
