package unnamed;

import com.lantemex.agent.k.LanteMexDiagnostics;

/**
 * Sets one test item's status, refreshes the adapter so that row redraws, and scrolls the list to
 * the row. It changes views, so it has to be posted to the UI thread.
 */
public class ItemStatusUpdater implements Runnable {
    final LanteMexDiagnostics diagnostics;
    final int position;
    final int status;

    public ItemStatusUpdater(LanteMexDiagnostics diagnostics, int position, int status) {
        super();
        this.diagnostics = diagnostics;
        this.position = position;
        this.status = status;
    }

    @Override
    public void run() {
        LanteMexDiagnostics.getTests(this.diagnostics).get(this.position).status = this.status;
        LanteMexDiagnostics.getTestAdapter(this.diagnostics).notifyDataSetChanged();
        LanteMexDiagnostics.getTestList(this.diagnostics).setSelection(this.position);
    }
}
