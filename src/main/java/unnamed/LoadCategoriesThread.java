/*
 * Worker thread that fetches the categories for the activity's company id and stores the response
 * both as the activity's pending response and as the session's company response. It then opens
 * LanteMexProfile in mode 3 with the categories to choose from, and the result returns to the
 * activity under request code 1. The send-menu spinner is shown at the start and always hidden in
 * finally, where the getting-pin flag is also cleared.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.LanteMexSendNewMessage;
import com.lantemex.agent.k.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadCategoriesThread extends Thread {

	final LanteMexSendNewMessage activity;
	final Context context;

	public LoadCategoriesThread(LanteMexSendNewMessage activity,
			Context context) {
		super();
		this.activity = activity;
        this.context = context;
	}

	@Override
	public void run() {
		try {
			// The runnable is posted rather than run directly, because the menu item's view may
			// only be changed on the UI thread.
			activity.runOnUiThread(new ShowProgressRunnable(this));
			LanteMexSendNewMessage.setPendingResponse(activity, LanteMexSendNewMessage.getClient(activity).requestCategories(LanteMexSendNewMessage.getCompanyId(activity)));
			LanteMexSendNewMessage.getSession(activity).setServerInfo(LanteMexSendNewMessage.getPendingResponse(activity));
			
			//	get profile categories 
			HashMap<String, Integer> profileCategories = new HashMap<String, Integer>();
			JSONObject jsonCategories = LanteMexSendNewMessage.getPendingResponse(activity).getJSONObject("categories");
			Iterator<String> keys = jsonCategories.keys();
			
			//	place categories in HashMap for Intent
			while(keys.hasNext()) {
			    String key = keys.next();
				// The key audio_setting is renamed to audio_settings, and every value must be a
				// numeric string. For example, {"audio_setting":"4","wifi":"1"} becomes
				// {audio_settings=4, wifi=1}.
				if(key.equals("audio_setting")) {
					profileCategories.put("audio_settings", Integer.valueOf((String)jsonCategories.get(key)));
				}
				else {
					profileCategories.put(key, Integer.valueOf((String)jsonCategories.get(key)));
				}
			}
			
			/*
			 * Opens LanteMexProfile with the
			 * profile categories to select from.
			 */
			Intent profileCategoricalInformation = new Intent(context, LanteMexProfile.class);
			profileCategoricalInformation.putExtra("mode", 3);
			profileCategoricalInformation.putExtra("selector", profileCategories);
			profileCategoricalInformation.putExtra("headerTxt", activity.getString(R.string.user_initiated_profile_heading));
			activity.startActivityForResult(profileCategoricalInformation, 1);
			
		} catch (JSONException je) {
			Logger.logException("CCSendNewMessage", je);
		} catch (NetworkException ne) {
			Logger.logException("CCSendNewMessage", ne);
			activity.runOnUiThread(new ConnectionErrorToastRunnable(this));
		} finally {
			LanteMexSendNewMessage.setGettingPin(false);
			activity.runOnUiThread(new HideSendProgressRunnable(this));
		}
	}
}
