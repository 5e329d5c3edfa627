/*
 * Worker thread that walks the shared test list from its index, running each interactive, available
 * test in turn. After each test it asks the UI thread to select the next row. Clearing running
 * through setRunning stops the loop before the next interactive test starts. If the end is reached
 * while still running, it re-enables testing under the shared lock and, when the activity exists
 * and is ready, posts ShowControlsTask.
 */
package unnamed;

import android.os.Looper;

import com.lantemex.agent.k.LanteMexDiagnostics;

public class TestRunner extends Thread {
	final LanteMexDiagnostics diagnostics;
	
	private TestRunner(LanteMexDiagnostics diagnostics) {
		this.diagnostics = diagnostics;
	}
	
	public TestRunner(LanteMexDiagnostics diagnostics, ResultSubmitListener r) {
		this(diagnostics);
	}
    
    private volatile boolean running = false;
    /**
     * Static setter that returns the value it stored, so a caller can set and test it in one
     * expression.
     */
    public static boolean setRunning(TestRunner runner, boolean running) {
        runner.running = running;
        return running;
    }
    /**
     * Index of the next test. It is advanced before the test runs, so while test 2 runs it is
     * already 3. Calling stepBack then brings it back to 2, and the loop runs test 2 again.
     */
    private int index = 0;
    public void setIndex(int index) {
    	this.index = index;
    }
    public int getIndex() {
        return index;
    }
    
    @Override
    public void run() {
		try {
			// Any exception here is ignored, including one from the thread already having a
			// looper.
			Looper.prepare();
		} catch (Exception e) { }
		
		try {
			Logger.d("CCDiagnostics", "Running diagnostics task...");
			while (index < LanteMexDiagnostics.getTests(diagnostics).size()) {
				TestItem item = LanteMexDiagnostics.getTests(diagnostics).get(index ++);
				
				if (!item.automatic) {
					// The running flag is checked only before interactive tests. Automatic items are
					// skipped whether or not running is set.
					if (!running) {
						return;
					}
	                DiagnosticsTest test = item.test;
	                if (!test.isAvailable()) {
	                	// Unavailable tests are skipped without touching their status.
	                	continue;
	                }
					test.runTest();
					// index is already incremented, so after test 0 finishes, row 1 is selected.
					LanteMexDiagnostics.getActivity(diagnostics).runOnUiThread(new SelectPositionTask(this, index));
				}
			}
	
			if (running) {
	            synchronized (LanteMexDiagnostics.getStateLock(diagnostics)) {
	                LanteMexDiagnostics.setTestingEnabled(diagnostics, true);
	                if (LanteMexDiagnostics.getActivity(diagnostics) != null && LanteMexDiagnostics.callIsReady(diagnostics)) {
	                    LanteMexDiagnostics.getActivity(diagnostics).runOnUiThread(new ShowControlsTask(this));
	                }
	            }
	        }
		} catch (Exception e) {
			Logger.logException("CCDiagnostics", e);
		}
    }
    
    public void stepBack() {
        index -= 1;
    }
}
