/*
 * Worker thread that sends the typed message body for the company id and reference id held in the
 * activity's pending response, shows the returned data, and then starts sending the first part of
 * the profile. Success continues through SendMessageCallback and SendSuccessRunnable on the UI
 * thread. Every failure resets the session sending state to 0 and reports a connection problem: as
 * a dialog when the JSON is bad, and otherwise as message 1 to the shared handler.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.LanteMexSendNewMessage;
import com.lantemex.agent.k.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thread to execute in the background.
 * 
 * Sends the message, then the first part
 * of the profile.
 */
public class SendNewMessageThread extends Thread {

	final LanteMexSendNewMessage activity;
	final Context context;

	public SendNewMessageThread(LanteMexSendNewMessage activity,
			Context context) {
		super();
		this.activity = activity;
        this.context = context;
	}

	@Override
	public void run() {
		try {
			// Gives this worker thread a Looper, which Android requires before a Handler or Toast
			// can be created on it.
			Looper.prepare();

			// Both ids come from the pending response, so a response must already be stored, as
			// LoadCategoriesThread does. A missing key raises JSONException.
			int companyId = LanteMexSendNewMessage.getPendingResponse(activity).getInt("companyId");
			String refId = LanteMexSendNewMessage.getPendingResponse(activity).getString("ref");
			JSONObject messageResponse = LanteMexSendNewMessage.getClient(activity).createSupportMessage(companyId, refId, 
					LanteMexSendNewMessage.getBodyText(activity).getText().toString());
			LanteMexSendNewMessage.showReturnedData(activity, messageResponse, LanteMexMain.instance);
			
			/*
			 * Sends the first part of the profile.
			 * The callback continues on the UI thread.
			 */
			LanteMexProfile.sendFirstPart(context, companyId, refId, LanteMexSendNewMessage.getProfileManager(activity), LanteMexSendNewMessage.getClient(activity), new SendMessageCallback(this, companyId, refId));
			
		} catch (JSONException je) {
			Logger.logError("CCSendNewMessage", "JSON response is incorrect... this should never happen", je);
			// Every failure path sets the session sending state back to 0.
			LanteMexSendNewMessage.getSession(activity).setProfileSendState(0);
			activity.runOnUiThread(new ConnectionErrorDialogRunnable(this));
			LanteMexSendNewMessage.hideProgressDialog(activity);
		} catch (NetworkException ne) {
			Logger.logException("CCSendNewMessage", ne);
			LanteMexSendNewMessage.getSession(activity).setProfileSendState(0);
			// The failure is reported as message 1, with the string resource id in arg1, through
			// the shared handler rather than through runOnUiThread.
			Message msg = LanteMexSendNewMessage.getHandler().obtainMessage(1, R.string.connection_problem, 0);
			LanteMexSendNewMessage.getHandler().sendMessage(msg);
		} catch (Exception e) {
			Logger.logException("CCSendNewMessage", e);
			LanteMexSendNewMessage.getSession(activity).setProfileSendState(0);
			Message msg = LanteMexSendNewMessage.getHandler().obtainMessage(1, R.string.connection_problem, 0);
			LanteMexSendNewMessage.getHandler().sendMessage(msg);
		}
	}
}
