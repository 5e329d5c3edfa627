/*
 * First send step, run off the UI thread. It asks the server for a PIN record for the targeted
 * company and stores it on the fragment and the agent. It then copies each entry of the record's
 * categories object into categoryValues as an Integer and calls onCategoriesLoaded. JSON and network
 * errors are only logged, so the flow stops there.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryLoadThread extends Thread {

    final SendProfileFragment fragment;

    CategoryLoadThread(SendProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.serverInfo = fragment.apiClient.requestCategories(fragment.targetedCompanyId);
            SendProfileFragment.agent.setServerInfo(fragment.serverInfo);
            JSONObject categories = fragment.serverInfo.getJSONObject("categories");
            Iterator<?> keys = categories.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();

                // The server's "audio_setting" key is stored as "audio_settings".
                if (key.equals("audio_setting")) {
                    fragment.categoryValues.put("audio_settings", Integer.valueOf((String) categories.get(key)));
                } else {
                    // Values must be numeric strings, e.g. "3" becomes 3. A JSON number or
                    // non-numeric text throws ClassCastException or NumberFormatException, which
                    // ends the thread before onCategoriesLoaded.
                    fragment.categoryValues.put(key, Integer.valueOf((String) categories.get(key)));
                }
            }
            this.fragment.onCategoriesLoaded();

        } catch (JSONException jsone) {
            Logger.error("CCMainAcme", jsone);
        } catch (NetworkException e) {
            Logger.error("CCMainAcme", e);
        }
    }
}
