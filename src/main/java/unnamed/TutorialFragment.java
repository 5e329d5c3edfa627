/*
 * Shows a list of recommendations fetched from a server client for the last stored reference id,
 * with a clickable header that shows either a prompt, a refresh link or a progress bar.
 * onCreateView builds the list, header and adapter, registers the fragment in a static holder and
 * starts a load thread, unless a refresh is already marked as running. The static refreshContent
 * method runs off the UI thread. It sets a busy flag for its kind in the shared AgentState
 * singleton, polls the server and stores the parsed items in that singleton. It clears the flag in
 * a finally block and posts the result to whichever fragment the holder points to at that moment.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lantemex.agent.k.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialFragment extends SherlockFragment {

	/**
	 * Static so that the static refresh methods, helper threads and listeners can all reach the
	 * shared state; it is reassigned from getInstance on every view creation and every refresh.
	 */
	protected static AgentState tutorialManager;
	TutorialAdapter adapter;
	private ListView tutorialList;
	private static final String[] countryNames = new String[] { "Belgium", "France", "Italy", "Germany", "Spain" };

	/**
	 * Shared by all instances; each fragment that creates its view replaces the previous one, so
	 * background refreshes report to the newest instance.
	 */
	private static TutorialFragmentHolder fragmentHolder = new TutorialFragmentHolder();

	protected View headerView;

	private TextView getTutorialsText;
	private ProgressBar progressBar;
	TextView refreshText;
	/**
	 * Holds the last list loaded from the cache or applied by a refresh; the item click listener
	 * reads it to map clicked rows to items.
	 */
	ArrayList tutorials;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.d("CCTutorial", "onCreate");
		
		tutorialManager = AgentState.getInstance();

		// Inflated without a parent, so the root layout params from XML are not resolved against
		// the container.
		rootView = inflater.inflate(R.layout.tutorial, null);
		tutorialList = (ListView) rootView.findViewById(R.id.contentDisplayer);

		// Starts empty; items arrive later through setItems, from TutorialLoadThread or from a
		// refresh.
		adapter = new TutorialAdapter(this, getActivity(), new ArrayList());

		headerView = inflater.inflate(R.layout.tutorial_header, null);
		refreshText = (TextView) headerView.findViewById(R.id.txtRefreshTutorials);
		getTutorialsText = (TextView) headerView.findViewById(R.id.txtGetTutorials);
		progressBar = (ProgressBar) headerView.findViewById(R.id.progressBar);

		setNoTutorialsText(getTutorialsText);
		setRefreshText(refreshText);

		headerView.setOnClickListener(new TutorialHeaderClickListener(this));
		// The header takes list position 0, which is why item clicks subtract one from the
		// position.
		tutorialList.addHeaderView(headerView);
		tutorialList.setAdapter(adapter);

		hideRefreshText();
		// While the tutorials busy flag is set, no second load is started; only the progress bar
		// is shown.
		if (!isTutorialRefreshing())
			new TutorialLoadThread(this).start();
		else
			showProgress();

		tutorialList.setOnItemClickListener(new TutorialItemClickListener(this));

		// Registered last, so the background refreshes send their results to this fully built
		// instance.
		registerHolder();
		return rootView;
	}

	final void showConnectionError() {
		AlertDialog.Builder builder = 
				new AlertDialog.Builder(getActivity())
			.setMessage(getActivity().getResources().getString(R.string.connection_problem))
			.setPositiveButton(R.string.OK, new DialogOkListener(this));
		
		builder.create();
		builder.show();
	}

	protected boolean isTutorialRefreshing() {
		// Reads the flag that refreshContent sets for kind 1 for the length of a refresh.
		return tutorialManager.isRefreshingTutorials();
	}

	protected void registerHolder() {
		// Writes the holder's volatile field, so refresh threads see this instance.
		fragmentHolder.fragment = this;
	}

	/**
	 * Each show method makes one header element visible and hides the other two, so at most one of
	 * refresh text, progress bar and prompt is visible.
	 */
	final void showRefreshText() {
		refreshText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		getTutorialsText.setVisibility(View.GONE);
	}

	final void hideRefreshText() {
		refreshText.setVisibility(View.GONE);
	}

	final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		refreshText.setVisibility(View.GONE);
		getTutorialsText.setVisibility(View.GONE);
	}

	final void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	final void showGetTutorials() {
		getTutorialsText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		refreshText.setVisibility(View.GONE);
	}

	final void hideGetTutorials() {
		getTutorialsText.setVisibility(View.GONE);
	}

	protected void setNoTutorialsText(TextView textView) {
		textView.setText(R.string.no_tutorials);
	}

	protected void setRefreshText(TextView textView) {
		textView.setText(R.string.refresh_tutorials);
	}

	protected ArrayList getCachedTutorials() {
		// Returns the list stored by the last completed tutorials refresh, or null when none has
		// completed or the server reported the analysis as incomplete.
		return tutorialManager.getTutorials();
	}

	protected static void refreshOnce(int kind, TutorialFragmentHolder holder)
	{
		// A single attempt, so the delay is never waited on.
		refreshContent(kind, holder, 1, 0);
	}

	// kind: 1 = tutorials, 2 = promotions, 3 = fixes
	public static void refreshContent(int kind, TutorialFragmentHolder holder, int repeatFor, int delay)
	{	
		// Blocks on network calls and sleeps, so it must run off the UI thread; all view changes
		// are posted with runOnUiThread.
		tutorialManager = AgentState.getInstance();
		// Collects the parsed items; it is handed to the UI runnables even when nothing was
		// fetched, in which case it is empty.
		ArrayList fetchedItems = new ArrayList();
		JSONObject result = null;
		String refId = tutorialManager.getLastRefId();
		int i;
		TutorialFragment fragment;

		// With no reference id nothing is fetched and no flags change, and the UI step below
		// receives an empty list.
		if (refId.length() == 0) {
			Logger.d("CCTutorial", "No last reference id found. Looks like the user has not done a profile before...");
		} else {
			CcClient client = tutorialManager.getServerClient();

			switch (kind)
			{
			case 1:
				if (tutorialManager.isRefreshingTutorials())
					try {
						throw new Exception("ERROR. It appears that tutorials are already being refreshed and an attemptwas just sent to refresh the messages again.");
					}
				catch (Exception ex) {
					Logger.error("CCTutorial", ex);
				}	

				break;
			case 2:
				if (tutorialManager.isRefreshingPromotions())
					try {
						throw new Exception("ERROR. It appears that promotions are already being refreshed and an attemptwas just sent to refresh the messages again.");
					}
				catch (Exception ex) {
					Logger.error("CCTutorial", ex);
				}	

				break;
			case 3:
				if (tutorialManager.isRefreshingFixes())
					try {
						throw new Exception("ERROR. It appears that fixes are already being refreshed and an attemptwas just sent to refresh the messages again.");
					}
				catch (Exception ex) {
					Logger.error("CCTutorial", ex);
				}	

				break;	
			}

			// Marks this kind as busy; the finally block below clears the flag, so it resets even
			// if a runtime exception escapes the loop.
			switch (kind)
			{
			case 1:
				tutorialManager.setRefreshingTutorials(true);
				break;
			case 2:
				tutorialManager.setRefreshingPromotions(true);
				break;	
			case 3:
				tutorialManager.setRefreshingFixes(true);
				break;
			}

			fragment = holder.fragment;
			// The fragment may be detached, with getActivity returning null, so every UI post
			// checks for that first.
			boolean hasFragment = (fragment != null) && (fragment.getActivity() != null);

			if (hasFragment) {
				fragment.getActivity().runOnUiThread(new ShowTutorialProgressRunnable(fragment));
			}

			try {
				// For example, pollTutorials passes 5 and 5000, which gives up to five requests
				// with a 5-second sleep after each incomplete answer; a complete answer or a
				// network or JSON error ends the loop early.
				for (i = 0; i < repeatFor; i++)
				{
					try
					{
						switch (kind)
						{
						case 1:
							result = client.getTextRecommendations(refId);
							break;
						case 2:
							result = client.getMobileRecommendations(refId);
							break;
						case 3:
							result = client.getResultRecommendations(refId);
							break;
						}

						Logger.d("CCTutorial", "tuts gotten: " + result.toString());

						// When the analysis is incomplete, the stored list is set to null so that
						// getCachedTutorials reports nothing, and the thread waits delay ms before
						// the next attempt; an interrupt only ends the sleep early.
						if (result.getBoolean("ruleAnalysisComplete") == false)
						{
							switch (kind)
							{
							case 1:
								tutorialManager.setTutorials(null);
								break;
							case 2:
								tutorialManager.setPromos(null);
								break;
							case 3:
								tutorialManager.setFixes(null);
								break;
							}

							try
							{
								Thread.sleep(delay);
							}
							catch (InterruptedException ex)
							{
							}
						} else
						{
							JSONArray array = result.getJSONArray("recommendations");
							int size = array.length();

							// A malformed entry is logged and skipped, so the rest of the entries
							// still load.
							for (int j = 0; j < size; j++)
							{
								try
								{
									JSONObject obj = array.getJSONObject(j);
									fetchedItems.add(new TutorialItem(obj));								
								} catch (JSONException e) {
									Logger.error("CCTutorial", e);
								}
							}

							switch (kind)
							{
							case 1:
								tutorialManager.setTutorials(fetchedItems);
								break;
							case 2:
								tutorialManager.setPromos(fetchedItems);
								break;
							case 3:
								tutorialManager.setFixes(fetchedItems);
								break;
							}
							// Leaves the retry loop after the first complete result.
							break;
						}
					} catch (NetworkException ex) {
						// An error stops polling and leaves the stored list as it was.
						Logger.error("CCTutorial", ex);
						break;
					} catch (JSONException ex) {
						Logger.error("CCTutorial", ex);
						break;
					}
				}
			} finally {	
				// Checked again because the activity may have gone away during the network calls.
				if (fragment != null && fragment.getActivity() != null) {
					fragment.getActivity().runOnUiThread(new HideTutorialProgressRunnable(fragment));
				}

				switch (kind)
				{
				case 1:
					tutorialManager.setRefreshingTutorials(false);
					break;
				case 2:
					tutorialManager.setRefreshingPromotions(false);
					break;	
				case 3:
					tutorialManager.setRefreshingFixes(false);
					break;
				}
			}
		}

		// Read again from the holder, because a newer fragment may have registered during the
		// fetch.
		fragment = holder.fragment;
		boolean hasFragment = (fragment != null) && (fragment.getActivity() != null);

		if (hasFragment) {
			Logger.d("CCTutorial", "Clearing tutorials off ui.");
			// This reads the cache of the holder's fragment. A null value offers the refresh link
			// with the list parsed in this call; otherwise the cached list (this call's, or the
			// earlier one after an error or with no reference id) is shown and the indicators are
			// hidden.
			ArrayList newItems = fragment.getCachedTutorials();
			if (newItems == null) {
				Logger.d("CCTutorial", "Allowing user to manually refresh.");
				fragment.getActivity().runOnUiThread(new UpdateTutorialsAndShowRefreshRunnable(fragment, fetchedItems));
			} else {
				fragment.getActivity().runOnUiThread(new ApplyTutorialsRunnable(fragment, newItems));
			}
		}
	}

	protected void updateTutorials(ArrayList tuts) {
		// Keeps the field and the adapter in step; it must run on the UI thread because setItems
		// notifies the ListView.
		tutorials = tuts;
		adapter.setItems(tuts);
	}

	public static void getNewTutorials() {
		refreshOnce(1, fragmentHolder);
	}

	public static void pollTutorials() {
		// Polls up to five times, 5000 ms apart, for the analysis to complete.
		refreshContent(1, fragmentHolder, 5, 5000);
	}

	protected void reloadTutorials() {
		// Blocks the calling thread; the header thread and the load thread call it.
		getNewTutorials();
	}

}
