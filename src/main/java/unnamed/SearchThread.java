/*
 * Runs a text search off the UI thread. It reads the search box, URL-encodes the text, asks the
 * server for matching recommendations, parses them into tutorial items and posts them to the
 * fragment's handler for display.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchThread extends Thread {
    final RecommendationTabFragment fragment;
    final String referenceId;

    SearchThread(RecommendationTabFragment fragment, String referenceId) {
        this.fragment = fragment;
        this.referenceId = referenceId;
    }

    @Override
    public void run() {
        String search = fragment.searchBox.getText().toString();
        try {
            // Spaces become '+' and reserved characters become percent escapes, so "wifi setup" is
            // sent as "wifi+setup"; if encoding fails, the raw text is sent.
            search = URLEncoder.encode(search, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.logException("RecommendationTab", e);
        }

        try {
            final JSONObject recommendations = fragment.api.getRecommendations(referenceId, search);
            // A missing recommendations array throws JSONException; it is logged, nothing is
            // posted, and the list keeps what it showed.
            JSONArray recommendationsArray = recommendations.getJSONArray("recommendations");
            //Retrieve the recommendations here.
            int arrayCount = recommendationsArray.length();
            final ArrayList<TutorialItem> results = new ArrayList<TutorialItem>();
            for (int i = 0; i < arrayCount; i++) {
                // Entries that fail to parse are logged and skipped.
                try {
                    final JSONObject json = recommendationsArray.getJSONObject(i);
                    results.add(new TutorialItem(json));
                } catch (JSONException e) {
                    Logger.logException("RecommendationTab", e);
                }
            }

            //Relay the results to our adapter.
            fragment.handler.post(new SearchResultRunnable(this, results));
        } catch (NetworkException e) {
            Logger.logException("RecommendationTab", e);
        } catch (JSONException e) {
            Logger.logException("RecommendationTab", e);
        }
    }
}
