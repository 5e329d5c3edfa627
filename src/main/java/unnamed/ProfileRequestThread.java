/*
 * Fetches a profile for the message's pin on a background thread and applies it to the detailed
 * message fragment. It parses the message's msgAction field as JSON and requests the profile
 * through the shared AgentState. It then records the company name, converts the returned
 * categories into integer settings and hands everything to applyProfileResponse. Network failures
 * become toasts posted on the fragment's handler. The finally block always restores the send
 * button and hides the progress bar, and refreshes the view while the fragment is still added.
 */
package unnamed;


import com.lantemex.agent.k.LanteMexDetailedMessageFragment;
import com.lantemex.agent.k.LanteMexMessages;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

class ProfileRequestThread extends Thread {
	final ProfileSendClickListener clickHandler;
	final ProfileManager profileManager;
	
	ProfileRequestThread(ProfileSendClickListener clickHandler, ProfileManager profileManager) {
		super();
		this.clickHandler = clickHandler;
		this.profileManager = profileManager;
	}
	public void run() {
		try {
			// Backslash-escaped quotes in the stored msgAction text are unescaped before parsing;
			// a malformed value throws and lands in the generic catch.
			JSONObject rawContentjson = new JSONObject(LanteMexDetailedMessageFragment.getMessageJson(clickHandler.fragment).getString("msgAction").replace("\\\"", "\""));
			LanteMexDetailedMessageFragment.setAgentState(clickHandler.fragment, AgentState.getInstance());
			JSONObject secondResponse = LanteMexDetailedMessageFragment.getClient(clickHandler.fragment).getPinDetails(rawContentjson.getString("pin"));
			LanteMexDetailedMessageFragment.getAgentState(clickHandler.fragment).setCompanyName(secondResponse.getString("company"));
			
			HashMap<String, Integer> profileSettings = new HashMap<String, Integer>();
			JSONObject cats = secondResponse.getJSONObject("categories");
			Iterator<?> i = cats.keys();
			while (i.hasNext()) {
				String key = (String)i.next();
				// The key audio_setting is renamed to audio_settings, so {"audio_setting":"2"}
				// becomes audio_settings to 2. Every value must be a numeric string, or the cast
				// or Integer.valueOf throws and nothing is applied.
				if (key.equals("audio_setting")) {
					profileSettings.put("audio_settings", Integer.valueOf( (String)cats.get(key) ));
				} else {
					profileSettings.put(key, Integer.valueOf( (String)cats.get(key) ));
				}
			}
			Logger.d("CCDetailedMessageFragment", LanteMexDetailedMessageFragment.getMessageJson(clickHandler.fragment).toString());
			LanteMexDetailedMessageFragment.applyProfileResponse(clickHandler.fragment, secondResponse, profileSettings, this.profileManager);
			
			int messageId = LanteMexDetailedMessageFragment.getMessageJson(clickHandler.fragment).getInt("id");
			// A message id of -1 skips the status update to "C" and the unread count and message
			// list refresh.
			if (messageId != -1) {
	    		LanteMexDetailedMessageFragment.getClient(clickHandler.fragment).updateMessageStatus(messageId, "C", "");
	    		LanteMexMessages.updateUnreadCount(clickHandler.fragment.getActivity());
				LanteMexMessages.refreshMessages(clickHandler.fragment.getActivity());
			}
		} catch (NetworkException e) {
			switch (e.getType()) {
				case HTTP_ERROR:
					switch (e.getHttpStatus()) {
						// Only status 472 gets a user message; other HTTP status codes post
						// nothing.
						case 472:
							LanteMexDetailedMessageFragment.getHandler().post(new ReprofileExpiredRunnable(this));
							break;
					}
					break;
				case CONNECTION_TIMEOUT:
					// Both toasts are delayed by 500 ms, and only the default branch also logs the
					// exception.
					LanteMexDetailedMessageFragment.getHandler().postDelayed(new ConnectionTimeoutToast(this), 500L);
					break;
				default:
					LanteMexDetailedMessageFragment.getHandler().postDelayed(new ConnectionProblemToast(this), 500L);
					Logger.logException("CCDetailedMessageFragment", e);
			}
		} catch (Exception e) {
			Logger.logException("CCDetailedMessageFragment", e);
		} finally {
			// Runs on success and failure alike, so the progress UI is always reset and the view
			// refreshed, unless the user has left the screen and the fragment has no activity.
			LanteMexDetailedMessageFragment.getHandler().post(new HideProgressRunnable(this));
			if (clickHandler.fragment.isAdded()) {
				clickHandler.fragment.getActivity().runOnUiThread(new RefreshRunnable(this));
			}
		}
	}
}
