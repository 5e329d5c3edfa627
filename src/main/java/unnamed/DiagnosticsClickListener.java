/*
 * Opens the diagnostics activity for the current message. The company id, message id and reference
 * number come from the message JSON, and the company name comes from its parsed msgAction.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;
import com.lantemex.agent.k.LanteMexDiagnostics;

import org.json.JSONObject;

public class DiagnosticsClickListener implements View.OnClickListener {
	final LanteMexDetailedMessageFragment fragment;
	public DiagnosticsClickListener(LanteMexDetailedMessageFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		try {
			JSONObject rawContentjson = new JSONObject(LanteMexDetailedMessageFragment.getMessageJson(fragment).getString("msgAction").replace("\\\"", "\""));
			Intent intent = new Intent(fragment.getActivity(), LanteMexDiagnostics.class);
			// With CLEAR_TOP, an existing diagnostics activity in the task is brought forward and
			// the activities above it are closed, instead of another one being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("companyId", LanteMexDetailedMessageFragment.getMessageJson(fragment).getInt("companyId"));
			intent.putExtra("companyName", rawContentjson.getString("company"));
			intent.putExtra("msgId", LanteMexDetailedMessageFragment.getMessageJson(fragment).getInt("id"));
			intent.putExtra("ref", LanteMexDetailedMessageFragment.getMessageJson(fragment).getString("referenceNumber"));
			fragment.startActivity(intent);
		} catch (Exception e) {
			Logger.logException("CCDetailedMessageFragment", e);
		}
	}
}
