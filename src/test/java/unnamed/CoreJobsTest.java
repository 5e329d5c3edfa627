/*
 * The on-connect job: a fresh main screen binds LanteMexService; the connection tells the state
 * listener, whose work registers the device, stores the opt-out setting and reports the ids read
 * on the device, all against the support server stand-in.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lantemex.agent.k.LanteMexMain;

import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import supportserver.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	@Test
	public void onConnectRegistersDevice() throws Exception {
		final AgentState state = AgentState.getInstance();
		HashSet read = new HashSet();
		read.add(103);
		state.setMarkedReadIds(read);

		Robolectric.buildActivity(LanteMexMain.class).create();

		ServerTestSupport.waitFor(() -> state.getAccountToken().length() != 0
				&& state.hasOptOutSetting() && state.getMarkedReadIds() == null);
		assertNotNull(support.server.getDevice(state.getAccountToken()));
		boolean reported = false;
		for (SupportServer.Device device : support.server.getDevices()) {
			reported |= device.readIds.contains(103);
		}
		assertTrue(reported);
	}
}
