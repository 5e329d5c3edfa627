/*
 * One row of the diagnostics list: icon text, a name string resource, a description, the
 * DiagnosticsTest to run, and a mutable status.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDiagnostics;

public class TestItem {
	final LanteMexDiagnostics diagnostics;

	String iconText;
	int nameRes;
	public String description;
	public int status;
	/**
	 * Automatic items are passed over by TestRunner, which runs the interactive test screens.
	 */
	boolean automatic;
	public DiagnosticsTest test;

	public TestItem(LanteMexDiagnostics diagnostics, String iconText, boolean automatic, int nameRes, String description, DiagnosticsTest test) {
		this.diagnostics = diagnostics;
		this.iconText = iconText;
		this.nameRes = nameRes;
		this.description = description;
		// -4 is the not-yet-run code, which TestListAdapter shows as a blank status.
		status = -4;
		this.test = test;
		this.automatic = automatic;
	}
}
