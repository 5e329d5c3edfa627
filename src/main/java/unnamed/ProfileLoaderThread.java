/*
 * Worker thread of the ask flow: asks the server for the profile categories of the targeted
 * company, keeps the reply as the server info (company id and reference for the later send), and
 * opens LanteMexProfile in selection mode 3 for request 1. A network failure is reported as message
 * 1 to the ask screen's handler; in every case the send item's progress view is cleared again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.lantemex.agent.k.LanteMexAskDetail;
import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileLoaderThread extends Thread {

	final LanteMexAskDetail detail;
	final Context context;

	public ProfileLoaderThread(LanteMexAskDetail detail, Context context) {
		this.detail = detail;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			JSONObject response = LanteMexAskDetail.getClient(detail).requestCategories(LanteMexAskDetail.getCompanyId(detail));
			LanteMexAskDetail.getAgentState(detail).setServerInfo(response);

			// Values are numeric strings; the server's audio_setting key is audio_settings here.
			HashMap<String, Integer> selector = new HashMap<String, Integer>();
			JSONObject categories = response.getJSONObject("categories");
			for (Iterator<String> keys = categories.keys(); keys.hasNext();) {
				String key = keys.next();
				selector.put("audio_setting".equals(key) ? "audio_settings" : key, Integer.valueOf((String) categories.get(key)));
			}

			Intent intent = new Intent(context, LanteMexProfile.class);
			intent.putExtra("mode", 3);
			intent.putExtra("selector", selector);
			detail.startActivityForResult(intent, 1);
		} catch (JSONException e) {
			Logger.logException("CCAskDetail", e);
		} catch (NetworkException e) {
			Logger.logException("CCAskDetail", e);
			Message msg = LanteMexAskDetail.getHandler().obtainMessage(1, R.string.connection_problem, 0);
			LanteMexAskDetail.getHandler().sendMessage(msg);
		} finally {
			LanteMexAskDetail.setGettingPin(false);
			detail.runOnUiThread(new ClearActionViewTask(this));
		}
	}
}
