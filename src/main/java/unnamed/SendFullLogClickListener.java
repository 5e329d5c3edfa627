/*
 * Handles the send full log button. It logs the click event, then reads the reference number,
 * company id and message id from the fragment's message JSON and passes them to sendFullLog.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendFullLogClickListener implements View.OnClickListener {
	final LanteMexDetailedMessageFragment fragment;
	public SendFullLogClickListener(LanteMexDetailedMessageFragment fragment) {
		this.fragment = fragment;
		
	}
	@Override
	public void onClick(View arg0) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sendFullLogNow", "clicked");
		Analytics.logEvent("MessageDetailPage", params, false);
    	// msgAction is parsed first, so an invalid msgAction or a missing key throws before
    	// sendFullLog is reached, and the exception is only logged.
    	try {
			JSONObject rawContentjson = new JSONObject(LanteMexDetailedMessageFragment.getMessageJson(fragment).getString("msgAction").replace("\\\"", "\""));
    		String refNum = LanteMexDetailedMessageFragment.getMessageJson(fragment).getString("referenceNumber");
			int companyId = LanteMexDetailedMessageFragment.getMessageJson(fragment).getInt("companyId");
			int msgId=	LanteMexDetailedMessageFragment.getMessageJson(fragment).getInt("id");
    		LanteMexDetailedMessageFragment.sendFullLog(fragment, refNum, companyId, msgId);
    	} catch (Exception e) {
    		Logger.logException("CCDetailedMessageFragment", e);
    	}
	}
}
