/*
 * CcClient against the support server stand-in: a good and an unknown PIN, a message created and
 * listed, opt-out set and read back, and the error types of a refused connection and a timeout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreClientTest {

	/**
	 * Supplies the server that the client talks to. Through support.server the test reads what
	 * that server recorded (refs, devices, sent messages) and can slow it down or stop it.
	 */
	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	/**
	 * Read from the AgentState singleton on every call, so each request goes through whatever
	 * client the shared state holds at that moment.
	 */
	private CcClient client() {
		return AgentState.getInstance().getServerClient();
	}

	@Test
	public void pinGoodAndUnknown() throws Exception {
		// The reply carries the company name, its id, a categories object with string values and a
		// ref.
		JSONObject company = client().getPinDetails("12345");
		assertEquals("Stand-in Support", company.getString("company"));
		assertEquals(1001, company.getInt("companyId"));
		assertEquals("1", company.getJSONObject("categories").getString("logs"));
		// The ref handed back must equal the first ref the server logged, so the PIN lookup is the
		// first request in this test that records one.
		assertEquals(support.server.getRefs().get(0), company.getString("ref"));
		try {
			// An unknown PIN must not yield a company. It must throw NetworkException typed
			// HTTP_ERROR, and the exception must keep the exact status the server answered with.
			client().getPinDetails("999999");
			fail("unknown PIN accepted");
		} catch (NetworkException e) {
			assertEquals(ConnectionErrorType.HTTP_ERROR, e.getType());
			assertEquals(472, e.getHttpStatus());
		}
	}

	@Test
	public void messageCreatedAndListed() throws Exception {
		// Registers the device first, giving the account token under which the server keeps the
		// device record read below.
		String token = support.register();
		assertNotNull(support.server.getDevice(token));
		JSONObject created = client().createSupportMessage(1001, "REF-7", "My screen flickers");
		assertEquals(2, created.getInt("msgDirection"));

		// First page of three. The newest message, the one just created, comes first, and more is
		// true because the server holds further messages beyond this page.
		JSONObject page = client().getMessages(0, 3);
		JSONArray messages = page.getJSONArray("messages");
		assertEquals(3, messages.length());
		assertEquals(created.getInt("id"), messages.getJSONObject(0).getInt("id"));
		assertEquals("My screen flickers", messages.getJSONObject(0).getString("msgTxt"));
		assertTrue(page.getBoolean("more"));
		// The reference number passed to createSupportMessage reaches the server under the field
		// referenceNumber.
		assertEquals("REF-7", support.server.getSentMessages().get(0).getString("referenceNumber"));
	}

	@Test
	public void optOutSetAndReadBack() throws Exception {
		String token = support.register();
		// A fresh registration starts not opted out. After setOptOut(true) the value is read back
		// both through the client and from the server's own device record.
		assertFalse(client().isOptedOut());
		client().setOptOut(true);
		assertTrue(client().isOptedOut());
		assertTrue(support.server.getDevice(token).optOut);
	}

	@Test
	public void refusedAndTimeoutTypes() throws Exception {
		// A 300 ms timeout against a 3000 ms server delay makes the client give up first, which
		// must surface as CONNECTION_TIMEOUT rather than a generic error.
		AgentState.getInstance().getConnectionTimeout().setMillis(300);
		support.server.setDelayMillis(3000);
		try {
			client().isOptedOut();
			fail("no timeout");
		} catch (NetworkException e) {
			assertEquals(ConnectionErrorType.CONNECTION_TIMEOUT, e.getType());
		}
		// With the server stopped, nothing listens on its port, so the connection is refused. The
		// 300 ms timeout set above still applies.
		support.server.stop();
		try {
			client().isOptedOut();
			fail("no refusal");
		} catch (NetworkException e) {
			assertEquals(ConnectionErrorType.CONNECTION_REFUSED, e.getType());
		}
	}
}
