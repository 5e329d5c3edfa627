/*
 * Runs on the UI thread to set the diagnostics list selection to the position TestRunner passed
 * in, which is the row after the test that just ended.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDiagnostics;

class SelectPositionTask implements Runnable {
	final TestRunner runner;
	
	SelectPositionTask (TestRunner instance, int position) {
		runner = instance;
		this.position = position;
	}
	
	final int position;
	@Override 
	public void run() {
		LanteMexDiagnostics.getTestList(runner.diagnostics).setSelection(position);
	}
}
