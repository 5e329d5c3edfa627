/*
 * Works through the diagnostics activity's test list on a worker thread, starting at currentIndex.
 * It runs each automatic item whose test is available, one after another, while TestRunner runs
 * the interactive test screens. When the list is exhausted it marks the results ready
 * and, under the activity's lock, posts ShowControlsRunnable to the UI thread. The running flag,
 * set through setRunning, gates both the automatic tests and that final step.
 */
package unnamed;

import android.os.Looper;

import com.lantemex.agent.k.LanteMexDiagnostics;

public class DiagnosticsRunner extends Thread {
    final LanteMexDiagnostics diagnostics;
    private int currentIndex;
    private volatile boolean running;

    private DiagnosticsRunner(LanteMexDiagnostics diagnostics) {
        super();
        this.currentIndex = 0;
        this.running = false;
        this.diagnostics = diagnostics;
    }

    public DiagnosticsRunner(LanteMexDiagnostics diagnostics, ResultSubmitListener listener) {
        this(diagnostics);
    }

    /**
     * Static setter that returns the value it stored, so it can be used inside an expression.
     */
    public static boolean setRunning(DiagnosticsRunner runner, boolean running) {
        runner.running = running;
        return running;
    }

    public void setCurrentTest(int current) {
        this.currentIndex = current;
        Logger.d("CCDiagnostics", "Current Test set: " + current);
    }

    public int getCurrentTest() {
        return this.currentIndex;
    }

    @Override
    public void run() {
        try {
            // Looper.prepare throws if this thread already has a looper, so that failure is
            // ignored and the run continues.
            Looper.prepare();
        }
        catch(Exception e) {
        }

        try {
            Logger.d("CCDiagnostics", "Running diagnostics task...");
            while(this.currentIndex < LanteMexDiagnostics.getTests(this.diagnostics).size()) {
                TestItem item = LanteMexDiagnostics.getTests(this.diagnostics)
                        .get(this.currentIndex);
                // Items whose automatic flag is false are skipped without running, and only the index
                // advances.
                if(item.automatic) {
                    if(!this.running) {
                        // Stopping here leaves currentIndex on this item; for example, clearing
                        // running before item 1 leaves getCurrentTest() returning 1.
                        return;
                    }

                    DiagnosticsTest test = item.test;
                    // Unavailable tests, such as a sensor the device lacks, are skipped rather
                    // than run.
                    if(test.isAvailable()) {
                        test.runTest();
                    }
                }

                ++this.currentIndex;
            }

            if(this.running) {
                // Setting resultsReady and checking for an attached, ready activity under the same
                // lock keeps that pair of steps atomic with respect to any other holder of the
                // lock.
                synchronized (LanteMexDiagnostics.getStateLock(this.diagnostics)) {
                    LanteMexDiagnostics.setResultsReady(this.diagnostics, true);
                    if(LanteMexDiagnostics.getActivity(this.diagnostics) != null
                            && LanteMexDiagnostics.callIsReady(this.diagnostics)) {
                        LanteMexDiagnostics.getActivity(this.diagnostics)
                                .runOnUiThread(new ShowControlsRunnable(this));
                    }
                }
            }
        }
        catch(Exception e) {
            // An exception from any test ends the whole run here, and the controls are then never
            // shown.
            Logger.error("CCDiagnostics", e);
        }
    }
}
