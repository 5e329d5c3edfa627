/*
 * AgentState: persisted values survive a new instance over the same preferences (the send stage
 * does not: it belongs to the process), and the server-changed rule (registration URL against the
 * server_url setting) with both answers of the server-changed dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseIntArray;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreStateTest {

	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	@Test
	public void valuesSurviveNewInstance() throws Exception {
		// Values are set on the current singleton and then read from a new instance that
		// AgentState.reset builds over the same preferences.
		AgentState state = AgentState.getInstance();
		String token = support.register();
		// save() persists the agreement, which the new instance reports through isEulaAccepted.
		state.setAgreed(true);
		state.save();
		state.setOptOut(true);
		state.setPrimeAccount("reader@example.com", "com.example");
		state.saveRegistration(RuntimeEnvironment.getApplication(), "push-1");
		JSONArray messages = new JSONArray().put(new JSONObject().put("id", 7)).put(new JSONObject().put("id", 3));
		// An empty index is passed in. After the reload, getMessageIndex maps id 3 to position 1,
		// so the index is rebuilt from list order: id 7 at 0, id 3 at 1.
		state.setCachedMessages(messages, new SparseIntArray());
		state.commit();
		// A raw set of Integer ids; after the reload it must compare equal as a whole to the set
		// read back.
		HashSet ids = new HashSet();
		ids.add(3);
		state.setMarkedReadIds(ids);
		state.setLastQuestion("Why?");
		state.setLastAnswer("Because");
		state.setLastQuestionClass("T");
		// The question is persisted through saveLastQuestion, and the answer is read back with it
		// after the reload.
		state.saveLastQuestion();
		state.saveLastQuestionClass();
		state.setLastRefId("REF-9");
		// Set to 2 here, but it reads back as 0 on the new instance.
		state.setProfileSendState(2);
		state.resetStartTime();

		// Replaces the singleton; the identity check just below confirms the object really
		// changed.
		AgentState.reset(RuntimeEnvironment.getApplication());
		AgentState again = AgentState.getInstance();
		assertTrue(again != state);
		assertTrue(again.isEulaAccepted());
		assertTrue(again.hasOptOutSetting());
		assertTrue(again.isOptedOut());
		assertEquals("reader@example.com", again.getPrimeAccount());
		assertEquals("com.example", again.getPrimeAccountType());
		assertEquals(token, again.getAccountToken());
		assertEquals("push-1", again.getRegistrationId());
		// Saving a registration id leaves it flagged as pending, and that flag survives the
		// reload.
		assertTrue(again.isGcmSentPending());
		assertEquals(2, again.getCachedMessages().length());
		assertEquals(1, again.getMessageIndex().get(3, -1));
		assertEquals(ids, again.getMarkedReadIds());
		assertEquals("Why?", again.getLastQuestion());
		assertEquals("Because", again.getLastAnswer());
		assertEquals("REF-9", again.getLastRefId());
		assertEquals(0, again.getProfileSendState());
		// The elapsed time on the new instance stays under a minute after resetStartTime.
		assertTrue(again.getElapsedTime() < 60000);
	}

	@Test
	public void serverChangedRule() throws Exception {
		AgentState state = AgentState.getInstance();
		// Before any registration and right after one, the registration URL and the server_url
		// setting agree, so no change is reported.
		assertFalse(state.hasServerChanged());
		support.register();
		assertFalse(state.hasServerChanged());

		// Pointing server_url elsewhere makes the two differ. applyServerUrl answers the dialog by
		// adopting the new URL, after which they agree again.
		state.getEditor().putString(AgentState.SERVER_URL_KEY, "http://127.0.0.1:1/").commit();
		assertTrue(state.hasServerChanged());
		state.applyServerUrl();
		assertFalse(state.hasServerChanged());

		// The second answer: clearCachedRegistration drops the stored registration, which also
		// ends the mismatch but leaves the account token empty.
		state.getEditor().putString(AgentState.SERVER_URL_KEY, support.server.getUrl()).commit();
		assertTrue(state.hasServerChanged());
		state.clearCachedRegistration();
		assertFalse(state.hasServerChanged());
		assertEquals("", state.getAccountToken());
	}
}
