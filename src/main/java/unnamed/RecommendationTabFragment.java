/*
 * Shows the agent a list of recommended tutorials, with a search box and a tappable header that
 * shows a loading, refresh or empty state. onCreateView wires the views and listeners, then either
 * starts a load thread or, when a refresh is already running, only shows the loading bar.
 * fetchRecommendations runs off the UI thread and asks the server again until rule analysis is
 * complete or the attempts run out. It stores the result in AgentState and posts runnables to
 * whatever fragment the static holder points to at that moment. Searches run on their own thread
 * and post their results through the handler, which also drives the row expand and collapse
 * animations.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lantemex.agent.k.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the recommended tutorials for the agent and lets the agent search them.
 * <br>
 * A static {@link FragmentHolder} keeps the current fragment instance so that background work
 * can reach the fragment that is shown at the time the work finishes.
 * <p/>
 * The recommendation engine may not be ready yet. In that case the server answers with incomplete
 * recommendations and the client retries, waiting between attempts, until the given number of
 * attempts is used up. While this runs, the refresh flag of {@link AgentState} is set; it is reset
 * afterwards.
 * <br>
 * The loading indicator and the prompts are updated on the UI thread through
 * <code>Activity.runOnUiThread()</code>.
 */
public class RecommendationTabFragment extends SherlockFragment {
    /**
     * onActivityResult only handles results that carry this request code.
     */
    final static int SPEECH_RECOGNITION_CODE = 1;
    /**
     * One listener is shared by every row header; it finds the row through the clicked view's tag.
     */
    View.OnClickListener rowClickListener = new RowClickListener(this);
    /**
     * A single request object is reused for every expand or collapse message: onCreateView fills
     * in the activity and list, and each row click sets the view and position before sending.
     */
    ExpandRequest expandRequest = new ExpandRequest();
    /**
     * Receives expand (what 2) and collapse (what 1) messages, and also runs posted search
     * results.
     */
    final Handler handler = new ExpandHandler(this);
    View headerView;
    TextView refreshTutorialsText;
    private ProgressBar progressBar;
    private TextView getTutorialsText;
    private ListView listView;
    /**
     * Holds the last list given to the UI and may be null until tutorials load, which the adapter
     * treats as zero rows; LoadTutorialsThread writes it from its own thread.
     */
    List items;
    AgentState manager;
    CcClient api;
    AutoCompleteTextView searchBox;
    TutorialListAdapter adapter;
    private ImageButton voiceSearchButton;
    private ImageButton clearSearchButton;
    private View rootView;

    /**
     * Static, so background work started under an earlier instance updates the fragment that is
     * currently shown; onCreateView points it at the newest instance.
     */
    private static FragmentHolder holder = new FragmentHolder();
    /**
     * Fixed suggestions for the search box's autocomplete dropdown.
     */
    private static final String[] countries = new String[] {
            "Belgium", "France", "Italy", "Germany", "Spain"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first, so a refresh already running, or one started below, reports to this instance.
        holder.fragment = this;
        manager = AgentState.getInstance();
        api = manager.getServerClient();
        rootView = inflater.inflate(R.layout.tab_top_trending, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        searchBox = (AutoCompleteTextView) rootView.findViewById(R.id.txtSearch);
        voiceSearchButton = (ImageButton) rootView.findViewById(R.id.voiceSearch);
        clearSearchButton = (ImageButton) rootView.findViewById(R.id.clearSearch);

        clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
        voiceSearchButton.setOnClickListener(new VoiceSearchClickListener(this));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line, countries);
        searchBox.setAdapter(arrayAdapter);
        // Read once here: the Enter-key search keeps this value even if the last reference id
        // changes later, while voice search reads it again on each result.
        final String referenceId = manager.getLastRefId();

        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        headerView = inflater.inflate(R.layout.top_trend_header, null);
        refreshTutorialsText = (TextView) headerView.findViewById(R.id.txtRefreshTutorials);
        getTutorialsText = (TextView) headerView.findViewById(R.id.txtGetTutorials);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progressBar);
        headerView.setOnClickListener(new RefreshClickListener(this));
        searchBox.setOnKeyListener(new SearchKeyListener(this, referenceId));

        // A refresh that is already running will post its results to this fragment through the
        // holder, so only the loading bar is shown.
        if(!manager.isRefreshingTutorials()) {
            new LoadTutorialsThread(this).start();
        } else {
            showLoading();
        }

        // Created after the load thread starts; that thread reaches the adapter only through
        // runOnUiThread, which cannot run until this method returns on the UI thread.
        adapter = new TutorialListAdapter(this, getActivity());
        expandRequest.activity = getActivity();
        expandRequest.listView = listView;

        // The header takes list position 0, so adapter position p is list position p + 1.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        // Starts with the refresh prompt hidden; the load thread or a running refresh decides
        // which prompt appears.
        hideRefreshPrompt();
        // items may still be null here, and the adapter then reports zero rows.
        adapter.setItems(items);

        return rootView;
    }

    /**
     * Handles the result bundle from the {@link android.speech.RecognizerIntent}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case SPEECH_RECOGNITION_CODE: {
                // Only acts when the recognizer returned data; the first entry of the results list
                // goes into the search box and is searched with the current last reference id.
                if (data != null) {
                    ArrayList<String> speechResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    searchBox.setText(speechResult.get(0));
                    String referenceId = manager.getLastRefId();
                    startSearch(referenceId);

                }
                break;
            }
        }
    }

    /**
     * Runs a single-attempt fetch on the calling thread and blocks on the network, so
     * RefreshThread and LoadTutorialsThread call it off the UI thread.
     */
    final void refreshTutorials() {
        refreshWithDefaults(holder);
    }


    /**
     * Refreshes the recommendations with a single attempt and no delay.
     *
     * @param holder The holder data that may be injected manually.
     */
    private static void refreshWithDefaults(FragmentHolder holder) {
        // With one attempt and no delay, an incomplete answer clears the stored tutorials, and the
        // fragment then shows the refresh prompt.
        fetchRecommendations(holder, 1, 0);
    }

    /**
     * Refresh-prompt state: only the refresh text is visible, and that visibility is what lets
     * RefreshClickListener act on header taps.
     */
    final void showRefreshPrompt() {
        refreshTutorialsText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        getTutorialsText.setVisibility(View.GONE);
    }

    /**
     * Leaves the loading bar and the empty text as they are.
     */
    final void hideRefreshPrompt() {
        refreshTutorialsText.setVisibility(View.GONE);
    }

    /**
     * Loading state hides both prompts, so a header tap does nothing while loading.
     */
    final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        refreshTutorialsText.setVisibility(View.GONE);
        getTutorialsText.setVisibility(View.GONE);
    }

    /**
     * Hides only the bar; whichever prompt was chosen stays.
     */
    final void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Empty state for an agent with no reference id: only the get-tutorials text is shown.
     */
    final void showEmptyPrompt() {
        getTutorialsText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        refreshTutorialsText.setVisibility(View.GONE);
    }

    /**
     * Gets the Top Trending Tutorials from the recommendation engine. Meant to be run off the
     * UI thread.
     *
     * @param fragmentHolder The holder data to contain an instance of an associated fragment.
     * @param maxAttempts    The maximum number of request attempts before aborting the operation.
     * @param delay          The delay, in milliseconds, between request attempts.
     */
    public static void fetchRecommendations(FragmentHolder fragmentHolder, int maxAttempts, final int delay) {
        Logger.d("RecommendationTab", "Refreshing content...");
        final AgentState manager = AgentState.getInstance();
        ArrayList<TutorialItem> newItems = new ArrayList<TutorialItem>();
        String referenceId = manager.getLastRefId();

        // With no last reference id there is nothing to ask the server for, so the stored
        // tutorials are left untouched and only the final UI update runs.
        if (referenceId.length() != 0) {
            CcClient api = manager.getServerClient();
            // This check only logs; the refresh still goes ahead and resets the flag when it
            // finishes.
            if (manager.isRefreshingTutorials()) {
                //Log an exception if a refresh is already running.
                try {
                    throw new Exception("ERROR. It appears that tutorials are already being refreshed and an attempt" +
                            "was just sent to refresh the messages again.");
                } catch (Exception e) {
                    Logger.logException("RecommendationTab", e);
                }
            }

            // Set before the loop and always cleared in the finally block, so onCreateView sees a
            // running refresh and shows loading instead of starting another one.
            manager.setRefreshingTutorials(true); // we're doing a long-running background task here.

            // Read from the holder here only for the loading-bar updates; the final UI step reads
            // it again, so a fragment created in the meantime receives the result.
            RecommendationTabFragment fragment = fragmentHolder.fragment;
            if (fragment != null && fragment.getActivity() != null) {
                //Show the loading indicator so the agent feels that we're loading something here..
                fragment.getActivity().runOnUiThread(new ShowLoadingRunnable(fragment));
            }

            //Do the loop work.
            try {
                // Each attempt blocks on a request. With maxAttempts 3 and delay 2000, three
                // incomplete answers cause three requests and three 2000 ms sleeps, because a
                // sleep also follows the last attempt; a complete answer on attempt two ends the
                // loop there.
                for (int i = 0; i < maxAttempts; i++) {
                    JSONObject recommendations = api.getTextRecommendations(referenceId);
                    Logger.d("RecommendationTab", "tuts gotten: " + recommendations.toString());

                    // getBoolean throws JSONException if the key is missing, which ends all
                    // attempts through the outer catch.
                    if (recommendations.getBoolean("ruleAnalysisComplete")) {
                        JSONArray recommendationsArray = recommendations.getJSONArray("recommendations");
                        //Retrieve the recommendations here and break the loop since we have items.
                        int arrayCount = recommendationsArray.length();
                        for (int j = 0; j < arrayCount; j++) {
                            // A malformed entry is logged and skipped, so one bad item does not
                            // drop the rest.
                            try {
                                JSONObject json = recommendationsArray.getJSONObject(j);
                                newItems.add(new TutorialItem(json));
                            } catch (JSONException e) {
                                Logger.logException("RecommendationTab", e);
                            }
                        }

                        manager.setTutorials(newItems);
                        break;
                    } else {
                        //For offline storage purposes..
                        manager.setTutorials(null);

                        //Wait between retries.
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            //Do nothing here.
                        }
                    }
                }
            } catch (NetworkException e) {
                // On a network or JSON error the stored tutorials stay as they were, apart from
                // any clearing done by an earlier incomplete attempt in this call.
                Logger.logException("RecommendationTab", e);
            } catch (JSONException e) {
                Logger.logException("RecommendationTab", e);
            } finally {
                if (fragment != null && fragment.getActivity() != null) {
                    //Hide the loading indicator here.
                    fragment.getActivity().runOnUiThread(new HideLoadingRunnable(fragment));
                }

                //Reset the flag.
                manager.setRefreshingTutorials(false);
            }
        } else {
            Logger.d("RecommendationTab", "No last reference id found. Looks like the user has not done a profile before...");
        }

        // newItems stays empty unless an attempt completed, so the prompt case shows an empty
        // list.
        RecommendationTabFragment fragment = fragmentHolder.fragment;
        ArrayList stored = manager.getTutorials();
        if (fragment != null && fragment.getActivity() != null) {
            Logger.d("RecommendationTab", "Clearing tutorials off ui.");
            // A null store means no complete answer was kept, so the list is shown with the
            // refresh prompt; otherwise the stored list (this call's, or the earlier one after an
            // error or with no reference id) is shown and both the prompt and the loading bar are
            // hidden.
            if (stored == null) {
                Logger.d("RecommendationTab", "Allowing user to manually refresh.");
                //Show a prompt for the user to manually refresh.
                fragment.getActivity().runOnUiThread(new ShowItemsWithPromptRunnable(fragment, newItems));
            } else {
                fragment.getActivity().runOnUiThread(new ShowItemsRunnable(fragment, stored));
            }
        }

    }



    /**
     * Each call starts a new thread that reads the search box text itself; referenceId is passed
     * on to it.
     */
    final void startSearch(String referenceId) {
        Thread t = new SearchThread(this, referenceId);
        t.start();
    }

    /**
     * Keeps the fragment's items field and the adapter in step; it triggers notifyDataSetChanged,
     * so it must run on the UI thread.
     */
    final void setItems(ArrayList items) {
        this.items = items;
        this.adapter.setItems(items);
    }
}
