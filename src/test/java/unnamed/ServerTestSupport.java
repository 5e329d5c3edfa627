/*
 * Shared JUnit rule for every area's Robolectric tests: starts the support server stand-in
 * (stubs/server) on a free loopback port, gives the test a fresh AgentState, points its
 * server_url setting at the stand-in and lets activities bind LanteMexService; stops the server
 * after the test. Also a wait helper that idles the main looper while worker threads finish.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.lantemex.agent.k.LanteMexService;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import supportserver.SupportServer;

public class ServerTestSupport extends ExternalResource {

	/** The running stand-in; its Java API adds messages and reads back what the app uploaded. */
	public SupportServer server;

	@Override
	protected void before() throws IOException {
		server = SupportServer.start(0);
		Application app = RuntimeEnvironment.getApplication();
		AgentState.reset(app);
		// Robolectric connects a bound service with a null binder unless it is told which one to hand.
		LanteMexService service = Robolectric.setupService(LanteMexService.class);
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, LanteMexService.class), service.onBind(null));
		AgentState.getInstance().getEditor().putString(AgentState.SERVER_URL_KEY, server.getUrl()).commit();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Registers this device with the stand-in now (as the on-connect job would) and returns its token. */
	public String register() throws InterruptedException {
		AgentState.getInstance().startRegistrationThread().join(10000);
		return AgentState.getInstance().getAccountToken();
	}

	/**
	 * Idles the main looper and waits (30 s at most, the machine may be busy) until the condition
	 * holds; fails on timeout.
	 * Use it for work done on worker threads that post back to the UI.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 30 s");
			}
			Thread.sleep(10);
		}
	}
}
