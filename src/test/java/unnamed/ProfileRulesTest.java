/*
 * The branches the profile jobs rest on: no section chosen, a failing first or second part, a
 * location that never comes, the saved-profile menu with nothing saved, a saved profile missing or
 * failing to send, and the category and date rules of the upload.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.LanteMexProfileRetry;
import com.lantemex.agent.k.R;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Covers the failure and edge branches of the profile jobs with the helpers of ProfileJobsTest and
 * the same server rule. Failures are set on the server between steps, so that a chosen part of a
 * send fails while the earlier parts succeed. Checks look at the shared AgentState send state, at
 * fragments tagged "pbar" and "error_dialog", and at the activities the screen starts. The last
 * test calls the category builder and the date formatter directly, without any screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

	@Rule
	public ServerTestSupport support = new ServerTestSupport();

	@Before
	public void resetTracker() throws Exception {
		// A throwaway ProfileJobsTest instance runs the same reflective reset of the tracker
		// singleton.
		new ProfileJobsTest().resetTracker();
	}

	@Test
	public void noSectionChosenSendsOnlyTheMandatoryOnes() throws Exception {
		HashMap<String, Integer> s = ProfileJobsTest.selector(0, 0);
		// With every optional section at 0, only device_info, which is at 2, is left to send.
		s.put("cpu_info", 0);
		s.put("battery_info", 0);
		s.put("location_info", 0);
		LanteMexProfile p = ProfileJobsTest.openProfile(1, s);
		p.profileAccount(null);
		ServerTestSupport.waitFor(() -> support.server.getProfiles().size() == 2);
		JSONObject first = support.server.getProfiles().get(0).getJSONObject("profileData");
		assertTrue(first.has("device_info"));
		assertFalse(first.has("cpu_info"));
		assertFalse(first.has("battery_info"));
		// The second part still goes up, but with an empty profileData object.
		assertEquals(0, support.server.getProfiles().get(1).getJSONObject("profileData").length());
	}

	@Test
	public void firstPartErrorShowsConnectionProblem() throws Exception {
		LanteMexProfile p = ProfileJobsTest.openProfile(1, ProfileJobsTest.selector(0, 0));
		// Failure is turned on only after the screen has opened, so just the send is affected.
		support.server.setFailStatus(500);
		p.profileAccount(null);
		ServerTestSupport.waitFor(() -> p.getSupportFragmentManager().findFragmentByTag("error_dialog") != null);
		// On failure the progress fragment is removed, the send state returns to 0, and the screen
		// stays open for another try.
		assertNull(p.getSupportFragmentManager().findFragmentByTag("pbar"));
		assertEquals(0, AgentState.getInstance().getProfileSendState());
		assertFalse(p.isFinishing());
	}

	@Test
	public void secondPartErrorOpensRetryScreen() throws Exception {
		LanteMexProfile p = ProfileJobsTest.openProfile(1, ProfileJobsTest.selector(0, 0));
		p.profileAccount(null);
		// The first part's result waits on the main looper until it is idled.
		long end = System.currentTimeMillis() + 30000;
		// A raw sleep loop does not idle the looper, so failure can be switched on after the first
		// part arrives and before the second part is sent.
		while (support.server.getProfiles().isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		support.server.setFailStatus(500);
		Intent[] retryIntent = new Intent[1];
		// getNextStartedActivity consumes intents, so any earlier starts are discarded while
		// polling. The array lets the lambda hand the match out.
		ServerTestSupport.waitFor(() -> {
			Intent next = shadowOf(p).getNextStartedActivity();
			if (next != null && next.getComponent().getClassName().equals(LanteMexProfileRetry.class.getName())) {
				retryIntent[0] = next;
			}
			return retryIntent[0] != null;
		});
		Intent retry = retryIntent[0];
		// The retry screen is told to resend only the second part, under the same reference.
		assertEquals(RetryStage.SECOND_PART, retry.getSerializableExtra("part"));
		assertEquals("REF-9", retry.getStringExtra("refId"));
		assertEquals(0, AgentState.getInstance().getProfileSendState());
	}

	@Test
	public void locationThatNeverComesSendsNothing() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled but no fix is ever simulated.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		LanteMexProfile p = ProfileJobsTest.openProfile(1, ProfileJobsTest.selector(0, 0));
		p.profileAccount(null);
		ServerTestSupport.waitFor(() -> support.server.getProfiles().size() == 2);
		// The sleep and idle give any late location upload time to appear before the check.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(support.server.getLocations().isEmpty());
		// Still listening for the fix.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().contains(LocationTracker.getInstance(p)));
	}

	@Test
	public void savedProfileMenuWithNothingSavedDoesNothing() {
		LanteMexProfile p = ProfileJobsTest.openProfile(1, ProfileJobsTest.selector(0, 0));
		// With no saved count stored, the menu opens no dialog and makes no request.
		shadowOf(p).clickMenuItem(R.id.menu_use_saved);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(support.server.getProfiles().isEmpty());
		assertTrue(support.server.getProfileData().isEmpty());
	}

	@Test
	public void savedProfileMissingOrNotSentIsNotShownAsSent() throws Exception {
		LanteMexProfile p = ProfileJobsTest.openProfile(1, ProfileJobsTest.selector(0, 0));
		// The count says two profiles, but only device_info_0 is stored.
		AgentState.getInstance().getSharedPreferences().edit().putInt("device_info_count", 2)
				.putString("device_info_0", "{\"device_info\":[]}").commit();
		// Profile 2 is counted but not stored: no progress is left up.
		shadowOf(p).clickMenuItem(R.id.menu_use_saved);
		// Item 1 is the profile that was counted but never stored.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(p.getSupportFragmentManager().findFragmentByTag("pbar"));
		// Profile 1 with the server failing: the connection problem, not the final screen.
		support.server.setFailStatus(500);
		shadowOf(p).clickMenuItem(R.id.menu_use_saved);
		// Item 0 exists, so a request is made and fails with the status 500 set above.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ServerTestSupport.waitFor(() -> p.getSupportFragmentManager().findFragmentByTag("error_dialog") != null);
		assertNull(p.getSupportFragmentManager().findFragmentByTag("pbar"));
		// No final screen is started and the screen stays open.
		assertNull(shadowOf(p).getNextStartedActivity());
		assertFalse(p.isFinishing());
	}

	@Test
	public void categoriesAndDatesFollowTheUploadRules() {
		HashMap<String, Integer> checked = new HashMap<String, Integer>();
		checked.put("logs", 0);
		checked.put("applications", 1);
		checked.put("device_info", 2);
		// buildCategories also writes into the map it is given, adding fulllog_profile as 0.
		String categories = AgentState.getInstance().getProfileManager().buildCategories(checked);
		assertEquals(0, checked.get("fulllog_profile").intValue());
		// Each included tag ends with ";". Values 1 and 2 are included and 0 is left out.
		assertTrue(categories.contains("applications;") && categories.contains("device_info;"));
		assertFalse(categories.contains("logs;"));
		Calendar noon = Calendar.getInstance();
		// set() leaves seconds and milliseconds as they were, but the format shows only hours and
		// minutes.
		noon.set(2024, Calendar.MARCH, 5, 12, 5);
		// The month and day have no leading zero, and the time is on a 12-hour clock with a
		// lower-case suffix.
		assertEquals("3/5/2024 12:05pm", DeviceUtil.formatDateTime(noon, true));
	}
}
