/*
 * Base activity that binds the service through the shared AgentState on create and unbinds it only once the
 * activity is really finishing. The unbind runs from onPause on platforms older than Honeycomb and
 * from onStop on Honeycomb or later, so exactly one of the two callbacks triggers it.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class AgentActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AgentState.getInstance().bindService();
	}

	@Override
	public void onPause() {
		super.onPause();

		if (android.os.Build.VERSION_CODES.HONEYCOMB > android.os.Build.VERSION.SDK_INT) {
			// Running in pre-Honeycomb; call finish from here.
			if (isFinishing()) {
				this.finishCleanup();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (android.os.Build.VERSION_CODES.GINGERBREAD_MR1 < android.os.Build.VERSION.SDK_INT) {
			// Running in Honeycomb or later; call finish from here.
			if (isFinishing()) {
				this.finishCleanup();
			}
		}
	}

	/**
	 * Overriding this without calling through leaves the service bound after the activity
	 * finishes.
	 */
	protected void finishCleanup() {
		AgentState.getInstance().unbindService();
	}
}
