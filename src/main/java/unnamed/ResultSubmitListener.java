/*
 * On click, collects the diagnostics results into a JSON object and returns its text as the
 * testResults extra with RESULT_OK (-1) to whoever started the diagnostics activity. It then
 * finishes that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lantemex.agent.k.LanteMexDiagnostics;

import org.json.JSONObject;

public class ResultSubmitListener implements View.OnClickListener {
    final LanteMexDiagnostics diagnostics;

    public ResultSubmitListener(LanteMexDiagnostics diagnostics) {
        super();
        this.diagnostics = diagnostics;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        JSONObject results = new JSONObject();
        LanteMexDiagnostics.callCollectResults(this.diagnostics, results);
        data.putExtra("testResults", results.toString());
        this.diagnostics.setResult(Activity.RESULT_OK, data);
        this.diagnostics.finish();
    }
}
