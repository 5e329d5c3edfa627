/*
 * After a successful upload, opens the final screen with a screen type and this run's reference
 * id, then finishes the diagnostics activity so Back does not return to it.
 */
package unnamed;

import android.content.Intent;

import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.LanteMexFinalScreen;

class FinalScreenLauncher implements Runnable {
    final UploadThread parent;

    FinalScreenLauncher(UploadThread parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.parent.diagnostics.getApplicationContext(),
                LanteMexFinalScreen.class);
        intent.putExtra("scntype", 2);
        intent.putExtra("refId", LanteMexDiagnostics.getReferenceId(this.parent.diagnostics));
        this.parent.diagnostics.startActivity(intent);
        this.parent.diagnostics.finish();
    }
}
