/*
 * Uploads the diagnostics results on a background thread. It then posts FinalScreenLauncher to the
 * UI thread on success, or ErrorDisplayRunnable if a NetworkException was thrown.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.LanteMexMessages;

import org.json.JSONObject;

public class UploadThread extends Thread {
    final LanteMexDiagnostics diagnostics;
    final JSONObject results;

    public UploadThread(LanteMexDiagnostics diagnostics, JSONObject results) {
        super();
        this.diagnostics = diagnostics;
        this.results = results;
    }

    @Override
    public void run() {
        try {
            LanteMexDiagnostics.getServerClient(this.diagnostics)
                    .sendDiagnostics(this.results,
                            LanteMexDiagnostics.getReferenceId(this.diagnostics),
                            LanteMexDiagnostics.getCompanyId(this.diagnostics));
            // A message id of -1 means the run has no linked message; any other id has its status
            // updated and the message list refreshed and notified. A NetworkException from this
            // step also takes the error path, even though the results were already sent.
            if(LanteMexDiagnostics.getMsgId(this.diagnostics) != -1) {
                LanteMexDiagnostics.getServerClient(this.diagnostics)
                        .updateMessageStatus(LanteMexDiagnostics.getMsgId(this.diagnostics), "C", "");
                LanteMexMessages.refresh(this.diagnostics);
                LanteMexMessages.notifyChanged(this.diagnostics);
            }
            this.diagnostics.runOnUiThread(new FinalScreenLauncher(this));
        }
        catch(NetworkException e) {
            this.diagnostics.runOnUiThread(new ErrorDisplayRunnable(this, e));
        }
    }
}
