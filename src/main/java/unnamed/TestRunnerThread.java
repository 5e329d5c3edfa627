/*
 * Runs a single test from a view holder on its own thread, so a runTest that blocks while waiting
 * for its result does not block the thread that started it.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDiagnostics;

public class TestRunnerThread extends Thread {
    final LanteMexDiagnostics diagnostics;
    final TestViewHolder testHolder;

    public TestRunnerThread(LanteMexDiagnostics diagnostics, TestViewHolder testHolder) {
        super();
        this.diagnostics = diagnostics;
        this.testHolder = testHolder;
    }

    @Override
    public void run() {
        this.testHolder.test.test.runTest();
    }
}
