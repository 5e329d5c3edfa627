/*
 * Base for diagnostic test screens. A subclass shows the pass or fail result once, on the UI
 * thread, and the continue button then ends the activity with a result intent carrying the test id
 * and 1 for pass or 0 for fail.
 */
package unnamed;

import android.content.Intent;
import android.widget.RelativeLayout;

/**
 * Implements some common functionality for pass/fail results
 */
public class DiagnosticsResultActivity extends BaseSherlockActivity {

	/**
	 * This flag is set before the animation is posted, so any later showResult call does nothing.
	 */
	protected boolean resultShown = false;

	protected RelativeLayout container;
	/**
	 * The id is sent back in the result intent so the caller can match the result to its test.
	 */
	protected int id;

	public void showResult(boolean pass) {
		// Only do it if the result has not been shown before
		if (!resultShown) {
			resultShown = true;
			runOnUiThread(new ResultAnimationRunnable(this, pass));
		}
	}

	/**
	 * Responds to the continue button
	 */
	protected void finishPassed() {

		// Return the result back
		Intent intent = new Intent("com.lantemex.diagnostics.updateUi");
		intent.putExtra("id", id);
		intent.putExtra("value", 1);
		intent.putExtra("type", "com.lantemex.diagnostics.testresult");
		// A pass returns RESULT_OK with value 1, and finishFailed returns RESULT_CANCELED with
		// value 0.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Fails a test.
	 */
	public void finishFailed() {

		Intent intent = new Intent("com.lantemex.diagnostics.updateUi");
		intent.putExtra("id", id);
		intent.putExtra("value", 0);
		intent.putExtra("type", "com.lantemex.diagnostics.testresult");
		setResult(RESULT_CANCELED, intent);
		finish();
	}
}
