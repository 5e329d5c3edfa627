/*
 * Base for every diagnostics check. It holds the owning activity and the id that tags the check's
 * results; subclasses report whether the check can run and perform it.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDiagnostics;

public abstract class DiagnosticsTest {
    public int id;
    final LanteMexDiagnostics diagnostics;

    DiagnosticsTest(LanteMexDiagnostics diagnostics, int id) {
        super();
        this.diagnostics = diagnostics;
        this.id = id;
    }

    public abstract boolean isAvailable();

    public abstract void runTest();
}
