/*
 * One test per job of the tutorial, recommendation, promotions and fixes tabs (gaps/
 * tutorials-pin-log.md T1-T12; T13 is the new-ticket job the messages tests run), each started
 * where a user reaches it (a tab of the main screen, a row, a button, a profile send), against
 * the support server stand-in.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.LanteMexTutorialDetailed;
import com.lantemex.agent.k.R;
import com.lantemex.agent.k.customControls.ObservableWebView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialsJobsTest {
	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	/** Tab positions in tabs_to_show. */
	static final int RECOMMENDATION = 4, TUTORIAL = 5, PROMOTION = 6, FIXES = 7;

	Application app;
	CcClient client;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AgentState.getInstance().setAgreed(true);
		client = AgentState.getInstance().getServerClient();
	}

	// ---- helpers ----

	/** A ticket reference from the server, as the PIN check hands one out. */
	String ref() throws Exception {
		return client.getPinDetails("12345").getString("ref");
	}

	/** The first profile part for the ref reaches the server: its recommendations become ready. */
	void profileSent(String ref) throws Exception {
		client.sendProfile(1001, ref, new HashMap<String, Integer>(), new ProfileManager(app));
	}

	static LanteMexMain main(int tab) {
		return Robolectric.buildActivity(LanteMexMain.class,
				new Intent(RuntimeEnvironment.getApplication(), LanteMexMain.class).putExtra("tabpage", tab)).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T tab(FragmentActivity main, int index) {
		return (T) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
	}

	static TutorialItem item(String subject, String url) throws Exception {
		return new TutorialItem(new JSONObject().put("rulesetSubject", subject).put("rulesetMsg", "Do this.")
				.put("rulesetUrl", url).put("rating", 1).put("relevance", 1).put("rulesetClass", "P")
				.put("rulesetMsgtype", "high"));
	}

	// ---- T1, T2: tutorial tab ----

	@Test
	public void tutorialTabOffersRefreshUntilAnalysisIsCompleteThenLoads() throws Exception {
		final String ref = ref();
		AgentState.getInstance().setLastRefId(ref);
		LanteMexMain main = main(TUTORIAL);
		final TutorialFragment tutorials = tab(main, TUTORIAL);
		// no profile for the ref yet: the analysis is incomplete, the header offers the refresh link
		ServerTestSupport.waitFor(() -> tutorials.refreshText.getVisibility() == View.VISIBLE);
		assertEquals(0, tutorials.adapter.getCount());

		profileSent(ref);
		tutorials.headerView.performClick();
		ServerTestSupport.waitFor(() -> tutorials.adapter.getCount() == 2);
		assertEquals(View.GONE, tutorials.refreshText.getVisibility());
		assertEquals("Battery drains fast", ((TutorialItem) tutorials.adapter.getItem(0)).subject);
		assertEquals(2, AgentState.getInstance().getTutorials().size());
	}

	// ---- T3: open a tutorial from the tab ----

	@Test
	public void tappingTutorialRowOpensItsDetailScreen() throws Exception {
		ArrayList<TutorialItem> cached = new ArrayList<TutorialItem>();
		cached.add(item("Set up e-mail", "http://www.lantemex.com/email"));
		AgentState.getInstance().setTutorials(cached);
		LanteMexMain main = main(TUTORIAL);
		final TutorialFragment tutorials = tab(main, TUTORIAL);
		ServerTestSupport.waitFor(() -> tutorials.adapter.getCount() == 1);
		ListView list = (ListView) tutorials.getView().findViewById(R.id.contentDisplayer);
		list.performItemClick(null, 1, 1);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(LanteMexTutorialDetailed.class.getName(), started.getComponent().getClassName());
		assertEquals("Set up e-mail", ((TutorialItem) started.getSerializableExtra("item")).subject);
	}

	// ---- T4, T5: the detail screen, its action, in-app browsing and the sliding header ----

	static LanteMexTutorialDetailed detail(TutorialItem item) {
		return Robolectric.buildActivity(LanteMexTutorialDetailed.class,
				new Intent(RuntimeEnvironment.getApplication(), LanteMexTutorialDetailed.class).putExtra("item", item)).setup().get();
	}

	@Test
	public void detailScreenLoadsWhitelistedPageInAppAndSlidesHeader() throws Exception {
		LanteMexTutorialDetailed d = detail(item("Set up e-mail", "http://www.lantemex.com/email"));
		assertEquals("Set up e-mail", ((TextView) d.findViewById(R.id.txtHeading)).getText().toString());
		View button = d.findViewById(R.id.btnPerformAction);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		ObservableWebView web = (ObservableWebView) d.findViewById(R.id.webView);
		assertEquals("http://www.lantemex.com/email", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, button.getVisibility());

		// a whitelisted link on the page stays in the app
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.lantemex.com/wifi");
		assertEquals("https://www.lantemex.com/wifi", shadowOf(web).getLastLoadedUrl());
		assertEquals(null, shadowOf(d).getNextStartedActivity());

		// scrolling the page down 30 px moves the header up by as much, and the scroll it undoes is skipped
		View header = d.findViewById(R.id.header);
		ScrollListener scroll = new TutorialScrollListener(d);
		scroll.onScrollChanged(0, 30, 0, 0);
		assertEquals(-30, ((RelativeLayout.LayoutParams) header.getLayoutParams()).topMargin);
		assertTrue(d.skipNextScroll);
		scroll.onScrollChanged(0, 0, 0, 30);
		assertEquals(-30, ((RelativeLayout.LayoutParams) header.getLayoutParams()).topMargin);
		// scrolling back up near the top brings it back, to its layout margin at most
		scroll.onScrollChanged(0, 0, 0, 40);
		assertEquals(0, ((RelativeLayout.LayoutParams) header.getLayoutParams()).topMargin);
	}

	@Test
	public void nonWhitelistedLinkGoesToAnotherApp() throws Exception {
		LanteMexTutorialDetailed d = detail(item("Router manual", "http://example.org/router"));
		ObservableWebView web = (ObservableWebView) d.findViewById(R.id.webView);
		// not whitelisted: the page is opened at once, without the button
		assertEquals(View.GONE, d.findViewById(R.id.btnPerformAction).getVisibility());
		assertEquals("http://example.org/router", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/manual.pdf"));
		Intent out = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://example.org/manual.pdf", out.getDataString());
		assertEquals("http://example.org/router", shadowOf(web).getLastLoadedUrl());
	}

	// ---- T6, T7: promotions and fixes tabs, each with its own kind, cache and busy flag ----

	@Test
	public void promotionsAndFixesTabsShowTheirOwnRecommendations() throws Exception {
		String ref = ref();
		profileSent(ref);
		AgentState.getInstance().setLastRefId(ref);
		// a promotions poll is running: the Fixes tab still loads, only the Promotion tab waits for it
		AgentState.getInstance().setRefreshingPromotions(true);
		LanteMexMain main = main(FIXES);
		final PromotionsList fixes = tab(main, FIXES);
		ServerTestSupport.waitFor(() -> fixes.adapter.getCount() == 1);
		assertEquals("Auto-rotate is off", ((TutorialItem) fixes.adapter.getItem(0)).subject);
		assertEquals(1, AgentState.getInstance().getFixes().size());

		AgentState.getInstance().setRefreshingPromotions(false);
		LanteMexMain second = main(PROMOTION);
		final PromotionsFragment promotions = tab(second, PROMOTION);
		ServerTestSupport.waitFor(() -> promotions.adapter.getCount() == 1);
		assertEquals("Data plan offer", ((TutorialItem) promotions.adapter.getItem(0)).subject);
	}

	// ---- T8: a profile send fills the tabs without a tap ----

	@Test
	public void profileSendPollsTutorialsAndFixesIntoOpenTabs() throws Exception {
		final String ref = ref();
		LanteMexMain main = main(PROMOTION);
		final TutorialFragment tutorials = tab(main, TUTORIAL);
		final PromotionsList fixes = tab(main, FIXES);
		final HashMap<String, Integer> selector = new HashMap<String, Integer>();
		selector.put("battery_info", 1);
		Thread send = new Thread() {
			@Override
			public void run() {
				try {
					LanteMexProfile.sendFirstPartWithSelector(selector, app, 1001, ref, new ProfileManager(app), client, new Callback() {
						public void onComplete() {
						}
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		send.start();
		send.join(10000);
		ServerTestSupport.waitFor(() -> tutorials.adapter.getCount() == 2 && fixes.adapter.getCount() == 1);
		assertEquals(ref, AgentState.getInstance().getLastRefId());
	}

	// ---- T9, T10: recommendation tab, its header prompts, expand and collapse a row ----

	static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	RecommendationTabFragment recommendations() throws Exception {
		String ref = ref();
		profileSent(ref);
		AgentState.getInstance().setLastRefId(ref);
		LanteMexMain main = main(RECOMMENDATION);
		final RecommendationTabFragment f = tab(main, RECOMMENDATION);
		ServerTestSupport.waitFor(() -> f.adapter.getCount() == 2);
		return f;
	}

	@Test
	public void recommendationTabPromptsThenLoadsAndRowsExpandAndCollapse() throws Exception {
		// no profile sent yet: the header asks for one
		RecommendationTabFragment none = tab(main(RECOMMENDATION), RECOMMENDATION);
		final TextView getTutorials = (TextView) none.headerView.findViewById(R.id.txtGetTutorials);
		ServerTestSupport.waitFor(() -> getTutorials.getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.no_tutorials), getTutorials.getText().toString());

		// the analysis is not complete: the header offers the refresh link; a tap once it is loads the list
		String ref = ref();
		AgentState.getInstance().setLastRefId(ref);
		final RecommendationTabFragment f = tab(main(RECOMMENDATION), RECOMMENDATION);
		ServerTestSupport.waitFor(() -> f.refreshTutorialsText.getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.refresh_tutorials), f.refreshTutorialsText.getText().toString());
		profileSent(ref);
		f.headerView.performClick();
		ServerTestSupport.waitFor(() -> f.adapter.getCount() == 2);

		ListView list = (ListView) f.getView().findViewById(R.id.listView);
		layout(list);
		View row = list.getChildAt(1);
		assertEquals("Battery drains fast", ((TextView) row.findViewById(R.id.heading)).getText().toString());
		View dropdown = row.findViewById(R.id.row_dropdown);
		row.findViewById(R.id.row_header).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
		assertTrue(((TutorialItem) f.adapter.getItem(0)).expanded);
		assertEquals(View.VISIBLE, dropdown.getVisibility());
		row.findViewById(R.id.row_header).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
		assertEquals(View.GONE, dropdown.getVisibility());
	}

	@Test
	public void failedRefreshKeepsStoredTutorialsOnShow() throws Exception {
		final String ref = ref();
		AgentState.getInstance().setLastRefId(ref);
		// the two tabs share the busy flag: the tutorial tab is opened only once the recommendation
		// tab's first load has ended, as a user swiping tab by tab reaches it
		LanteMexMain main = main(RECOMMENDATION - 1);
		final RecommendationTabFragment rec = tab(main, RECOMMENDATION);
		ServerTestSupport.waitFor(() -> rec.refreshTutorialsText.getVisibility() == View.VISIBLE);
		main.viewPager.setCurrentItem(RECOMMENDATION, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final TutorialFragment tutorials = tab(main, TUTORIAL);
		ServerTestSupport.waitFor(() -> tutorials.refreshText.getVisibility() == View.VISIBLE);
		// the tutorial tab's refresh stores the list; the recommendation tab's refresh then fails
		profileSent(ref);
		tutorials.headerView.performClick();
		ServerTestSupport.waitFor(() -> tutorials.adapter.getCount() == 2);
		support.server.setFailStatus(500);
		rec.headerView.performClick();
		ServerTestSupport.waitFor(() -> rec.adapter.getCount() == 2);
		// a tutorials refresh (as a profile send starts one) that fails keeps them too
		Thread refresh = new Thread(TutorialFragment::getNewTutorials);
		refresh.start();
		refresh.join(10000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, tutorials.adapter.getCount());
	}

	// ---- T11: text search, an empty result, clearing the box ----

	@Test
	public void searchShowsMatchesAndClearingRestoresList() throws Exception {
		final RecommendationTabFragment f = recommendations();
		f.searchBox.setText("timeout");
		f.searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ServerTestSupport.waitFor(() -> f.adapter.getCount() == 1);
		assertEquals("Battery drains fast", ((TutorialItem) f.adapter.getItem(0)).subject);

		// nothing matches: the list empties
		f.searchBox.setText("zzz");
		f.searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ServerTestSupport.waitFor(() -> f.adapter.getCount() == 0);

		f.getView().findViewById(R.id.clearSearch).performClick();
		assertEquals("", f.searchBox.getText().toString());
		assertEquals(2, f.adapter.getCount());
	}

	// ---- T12: voice search ----

	@Test
	public void voiceSearchRunsRecognizerAndSearchesItsResult() throws Exception {
		final RecommendationTabFragment f = recommendations();
		f.getView().findViewById(R.id.voiceSearch).performClick();
		Intent speech = shadowOf(f.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
		ArrayList<String> heard = new ArrayList<String>();
		heard.add("wi-fi");
		shadowOf(f.getActivity()).receiveResult(speech, android.app.Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		assertEquals("wi-fi", f.searchBox.getText().toString());
		ServerTestSupport.waitFor(() -> f.adapter.getCount() == 1);
		assertEquals("Wi-Fi drops in sleep", ((TutorialItem) f.adapter.getItem(0)).subject);
	}
}
