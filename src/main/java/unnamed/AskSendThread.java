/*
 * Worker thread of the ask flow, started once the profile selection screen returned: sends the
 * last question with its details to the company under the reference of the stored server info,
 * hands the answer to the inbox, then sends the first part of the profile. Success continues
 * through UiPostCallback on the UI thread. A bad server info shows the connection dialog; a failed
 * send is reported as message 1 to the ask screen's handler. Both failures reset the send status
 * to 0.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.lantemex.agent.k.LanteMexAskDetail;
import com.lantemex.agent.k.LanteMexMessages;
import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskSendThread extends Thread {

	final LanteMexAskDetail activity;
	final Context context;

	public AskSendThread(LanteMexAskDetail activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			// sendFirstPart's follow-up code may need a Looper on this thread.
			Looper.prepare();
			JSONObject serverInfo = LanteMexAskDetail.getServerInfo(activity);
			int companyId = serverInfo.getInt("companyId");
			String refId = serverInfo.getString("ref");
			AgentState state = LanteMexAskDetail.getAgentState(activity);
			JSONObject question = LanteMexAskDetail.getClient(activity).createSupportMessage(companyId, refId,
					state.getLastQuestion() + " " + state.getLastAnswer());
			LanteMexMessages.addMessages(context, new JSONArray().put(question), 1, true);
			LanteMexProfile.sendFirstPart(context, companyId, refId, LanteMexAskDetail.getProfileManager(activity),
					LanteMexAskDetail.getClient(activity), new UiPostCallback(this, companyId, refId));
		} catch (JSONException je) {
			Logger.logException("CCAskDetail", je);
			LanteMexAskDetail.getAgentState(activity).setProfileSendState(0);
			LanteMexAskDetail.onRequestError(activity);
			activity.runOnUiThread(new ConnectionErrorTask(this));
		} catch (Exception e) {
			Logger.logException("CCAskDetail", e);
			LanteMexAskDetail.getAgentState(activity).setProfileSendState(0);
			Message msg = LanteMexAskDetail.getHandler().obtainMessage(1, R.string.connection_problem, 0);
			LanteMexAskDetail.getHandler().sendMessage(msg);
		}
	}
}
