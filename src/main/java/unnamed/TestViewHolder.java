/*
 * Caches the four text views of one diagnostics row and the TestItem it currently shows.
 * TestListAdapter stores it as the row's tag and rebinds test on every getView.
 */
package unnamed;

import android.widget.TextView;

import com.lantemex.agent.k.LanteMexDiagnostics;

public class TestViewHolder {
	final LanteMexDiagnostics diagnostics;

	TestViewHolder(LanteMexDiagnostics diagnostics) {
		this.diagnostics = diagnostics;
	}
	public TestItem test;
	TextView iconView;
	TextView nameView;
	TextView statusView;
	TextView retryView;
}
