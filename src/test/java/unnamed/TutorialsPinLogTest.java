/*
 * The PIN page (T14-T15), the full log of a LOG message (T19-T20) and the profile's Logs section
 * (T22), each started where a user reaches it, against the support server stand-in.
 */
package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantemex.agent.k.LanteMexDetailedMessage;
import com.lantemex.agent.k.LanteMexFinalScreen;
import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.LanteMexMessages;
import com.lantemex.agent.k.LanteMexPreviewFullLog;
import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialsPinLogTest {
	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// This is set before any activity is built, so every screen a test builds sees the terms
		// as agreed.
		AgentState.getInstance().setAgreed(true);
	}

	// ---- helpers ----

	/** The PIN page in the main screen, whose keypad handlers hand the keys to it. */
	static PinCheckFragment pinPage(Bundle args) {
		// Tab 1 of the main screen only hosts the page, which is added over its content view
		// rather than reached through the pager.
		LanteMexMain main = TutorialsJobsTest.main(1);
		PinCheckFragment page = new PinCheckFragment();
		page.setArguments(args);
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// Running the commit now means page.getView() is non-null when the caller looks for keypad
		// keys in it.
		main.getSupportFragmentManager().executePendingTransactions();
		return page;
	}

	/** The shown view under root whose tag (a keypad key) or text is the given one. */
	static View find(View root, String tagOrText) {
		// This is a depth-first search: the root matches first, then the children in order, and
		// the first match wins. A view under a hidden parent is not shown either, so hidden
		// subtrees never match.
		if (root.isShown() && (tagOrText.equals(root.getTag())
				|| root instanceof TextView && tagOrText.equals(((TextView) root).getText().toString()))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), tagOrText);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Each character is one key press, so "12345" clicks keys 1 to 5 in order. A character with no
	 * shown key makes find return null, and the click then throws, failing the test.
	 */
	static void type(PinCheckFragment page, String keys) {
		for (char c : keys.toCharArray()) {
			find(page.getView(), String.valueOf(c)).performClick();
		}
	}

	/** Waits for the dialog with the tag to show and returns its message. */
	static String dialog(final FragmentActivity a, final String tag) throws Exception {
		// Both the fragment and its Dialog must exist, because the fragment can be found by its
		// tag before its dialog is made on the main looper that waitFor idles.
		ServerTestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
		Dialog d = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	static Intent started(final android.app.Activity a) throws Exception {
		// The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
		// removes the intent it returns, so the value from the successful call must be saved.
		final Intent[] next = new Intent[1];
		ServerTestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	// ---- T14: keypad, backspace, prefill, learn more ----

	@Test
	public void keypadEntersAtMostFiveDigitsAndDeletes() throws Exception {
		Bundle args = new Bundle();
		// The field is prefilled from "initPin". Typing "1234" after "42" gives "42123", because
		// the fourth key is dropped once five digits are in the field.
		args.putString("initPin", "42");
		PinCheckFragment page = pinPage(args);
		EditText field = (EditText) page.getView().findViewById(R.id.txtPin);
		assertEquals("42", field.getText().toString());
		type(page, "1234");
		assertEquals("42123", field.getText().toString());
		// backspace takes the digit before the cursor
		field.setSelection(2);
		find(page.getView(), app.getString(R.string.pin_delete)).performClick();
		assertEquals("4123", field.getText().toString());
		Spanned learnMore = (Spanned) ((TextView) page.getView().findViewById(R.id.btnAbout)).getText();
		assertEquals(app.getString(R.string.company_url), learnMore.getSpans(0, learnMore.length(), URLSpan.class)[0].getURL());
	}

	// ---- T15: a wrong PIN, then the right one opens the profile screen ----

	@Test
	public void wrongPinShowsErrorAndValidPinOpensProfile() throws Exception {
		PinCheckFragment page = pinPage(null);
		type(page, "99999");
		find(page.getView(), app.getString(R.string.pin_next)).performClick();
		assertEquals(app.getString(R.string.error_invalid_pin), dialog(page.getActivity(), "dialog"));

		page = pinPage(null);
		type(page, "12345");
		find(page.getView(), app.getString(R.string.pin_next)).performClick();
		Intent profile = started(page.getActivity());
		assertEquals(LanteMexProfile.class.getName(), profile.getComponent().getClassName());
		assertEquals(1, profile.getIntExtra("mode", 0));
		assertEquals(1001, profile.getIntExtra("companyId", 0));
		assertEquals(support.server.getRefs().get(0), profile.getStringExtra("ref"));
		assertEquals(Integer.valueOf(1), ((HashMap) profile.getSerializableExtra("selector")).get("audio_settings"));
		assertEquals("Stand-in Support", AgentState.getInstance().getCompanyName());
	}

	// ---- T22: the profile's Logs section parses the device log ----

	@Test
	public void logsSectionShowsParsedLogLines() throws Exception {
		// This swaps the private shell field by reflection, so the Logs section parses the fixed
		// text below instead of real command output.
		Field shell = AgentState.class.getDeclaredField("shell");
		shell.setAccessible(true);
		shell.set(AgentState.getInstance(), new ShellRunner() {
			@Override
			public String exec(String command) {
				// The text has one header line and one entry. The asserts expect the entry's time,
				// level and tag joined as the Info child, and its message as the next child.
				return "--------- beginning of main\n01-02 03:04:05.678 D/Tag(  123): hello\n";
			}
		});
		HashMap<String, Integer> selector = new HashMap<String, Integer>();
		selector.put("logs", 1);
		selector.put("fulllog_profile", 1);
		Intent i = new Intent(app, LanteMexProfile.class).putExtra("mode", 1).putExtra("companyId", 1001)
				.putExtra("ref", "REF-9").putExtra("selector", selector);
		Robolectric.buildActivity(LanteMexProfile.class, i).setup();
		ProfileGroup logs = null;
		// The loop walks every group and keeps the last one tagged "logs".
		for (Object g : LanteMexProfile.getItems()) {
			if (((ProfileGroup) g).tag.equals("logs")) {
				logs = (ProfileGroup) g;
			}
		}
		LanteMexProfile.getListView().expandGroup(LanteMexProfile.getItems().indexOf(logs));
		final ProfileGroup group = logs;
		// Expanding the group starts the read. The wait ends once there are three or more
		// children, and only the first two are checked.
		ServerTestSupport.waitFor(() -> group.children.size() >= 3);
		assertEquals("Info", ((ProfileChild) group.children.get(0)).name);
		assertEquals("01-02 03:04:05.678, D, Tag", ((ProfileChild) group.children.get(0)).value);
		assertEquals("hello", ((ProfileChild) group.children.get(1)).value);
	}

	// ---- T19: the Log button of a LOG message sends the full log ----

	@Test
	public void logMessageSendsFullLogAndShowsFinalScreen() throws Exception {
		// The messages are fetched first so that message 106 exists when the detail screen opens
		// it.
		LanteMexMessages.fetchMessages(app);
		LanteMexDetailedMessage detail = Robolectric.buildActivity(LanteMexDetailedMessage.class,
				new Intent(app, LanteMexDetailedMessage.class).putExtra("msgId", 106)).setup().get();
		find(detail.getWindow().getDecorView(), app.getString(R.string.log)).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(LanteMexPreviewFullLog.class.getName(), intent.getComponent().getClassName());

		LanteMexPreviewFullLog log = Robolectric.buildActivity(LanteMexPreviewFullLog.class, intent).setup().get();
		Intent last = started(log);
		assertEquals(LanteMexFinalScreen.class.getName(), last.getComponent().getClassName());
		assertEquals(4, last.getIntExtra("scntype", 0));
		assertTrue(log.isFinishing());
		List<JSONObject> logs = support.server.getLogs();
		assertEquals("REF-SEED", logs.get(0).getString("ref"));
		assertEquals(1001, logs.get(0).getInt("companyId"));
		// Status updates can arrive after the final screen starts, so the test waits for both
		// instead of reading them at once.
		ServerTestSupport.waitFor(() -> support.server.getStatusUpdates().size() == 2);
		assertEquals(106, support.server.getStatusUpdates().get(0).getInt("msgId"));
		assertEquals("C", support.server.getStatusUpdates().get(0).getString("status"));
	}

	@Test
	public void rotationWhileSendingSendsLogOnceAndClosesDialog() throws Exception {
		final ActivityController<LanteMexPreviewFullLog> screen;
		int dialogs = 0;
		// the server answers nothing while the test holds it, so the send is still running at the rotation
		synchronized (support.server) {
			// Setup starts the send and recreate rotates the screen. Both happen while the lock is
			// held, so the send cannot finish between them.
			screen = Robolectric.buildActivity(LanteMexPreviewFullLog.class, logIntent()).setup();
			screen.recreate();
			// the recreated screen keeps its one sending dialog and starts no second send
			for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
				// Null entries are skipped, and only fragments tagged "pbar" are counted.
				dialogs += f != null && "pbar".equals(f.getTag()) ? 1 : 0;
			}
		}
		// This is checked after the lock is released so the held send can finish. Exactly one
		// upload at the end shows the rotation did not start a second one.
		assertEquals(1, dialogs);
		assertEquals(LanteMexFinalScreen.class.getName(), started(screen.get()).getComponent().getClassName());
		ServerTestSupport.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("pbar") == null);
		assertTrue(screen.get().isFinishing());
		assertEquals(1, support.server.getLogs().size());
	}

	// ---- T20: a failed send, retried with Proceed; Cancel leaves ----

	static Intent logIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), LanteMexPreviewFullLog.class).putExtra("companyId", 1001)
				.putExtra("msgId", 106).putExtra("ref", "REF-SEED").putExtra("companyName", "Stand-in Support");
	}

	@Test
	public void failedLogSendIsRetriedWithProceed() throws Exception {
		support.server.setFailStatus(500);
		LanteMexPreviewFullLog log = Robolectric.buildActivity(LanteMexPreviewFullLog.class, logIntent()).setup().get();
		assertEquals(app.getString(R.string.error_unknown_network_problem), dialog(log, "dialog"));
		assertFalse(log.isFinishing());
		assertTrue(support.server.getLogs().isEmpty());

		support.server.setFailStatus(0);
		assertTrue(log.findViewById(R.id.btnProceed).isShown());
		log.findViewById(R.id.btnProceed).performClick();
		Intent last = started(log);
		assertEquals(LanteMexFinalScreen.class.getName(), last.getComponent().getClassName());
		assertEquals(1, support.server.getLogs().size());
	}

	@Test
	public void cancelLeavesLogScreenAndMissingExtraSendsNothing() throws Exception {
		// The extra is removed so the screen starts without it. Cancel is then expected to finish
		// the screen with nothing uploaded.
		Intent noMessage = logIntent();
		noMessage.removeExtra("companyName");
		LanteMexPreviewFullLog log = Robolectric.buildActivity(LanteMexPreviewFullLog.class, noMessage).setup().get();
		log.findViewById(R.id.btnCancel).performClick();
		assertTrue(log.isFinishing());
		assertTrue(support.server.getLogs().isEmpty());
	}
}
