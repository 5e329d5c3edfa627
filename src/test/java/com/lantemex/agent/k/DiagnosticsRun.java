/*
 * Test helper for the diagnostics tests: starts LanteMexDiagnostics from an intent, opens each
 * test screen its runner launches, hands the screen's result back once a runner thread waits for
 * it (as a person is always slower than the runner), and reads the row statuses.
 */
package com.lantemex.agent.k;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import unnamed.TestItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DiagnosticsRun {
	private static final List<DiagnosticsRun> runs = new ArrayList<DiagnosticsRun>();
	private final ActivityController<LanteMexDiagnostics> controller;
	public final LanteMexDiagnostics diag;
	/** The launch intent of the test screen opened last. */
	public Intent launched;

	public DiagnosticsRun(Intent intent) {
		controller = Robolectric.buildActivity(LanteMexDiagnostics.class, intent).setup();
		diag = controller.get();
		runs.add(this);
	}

	/**
	 * Lets each run's automatic checks end, then closes its screen and ends its runners, so that no
	 * thread of a run sends its statuses into a later test (call it after each test).
	 */
	public static void closeAll() throws Exception {
		for (DiagnosticsRun run : runs) {
			waitFor(60000, () -> run.runner("DiagnosticsRunner", null) == null);
			if (!run.diag.isDestroyed()) {
				run.controller.destroy();
			}
			// the closed screen stopped the runner: a runner left waiting for a test screen ends
			for (String name : new String[] {"TestRunner", "TestRunnerThread"}) {
				Thread t = run.runner(name, null);
				if (t != null) {
					t.interrupt();
				}
			}
		}
		runs.clear();
	}

	/** Idles the main looper (moving the fake clock) until the condition holds; fails after ms of real time. */
	public static void waitFor(long ms, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + ms + " ms");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}

	/** Waits for the runner's next test screen, checks its class and opens it as Android would. */
	public <T extends Activity> T open(Class<T> screen) throws Exception {
		final IntentForResult[] next = new IntentForResult[1];
		// the runner launches with request code 1; other launches recorded in the app are passed over
		waitFor(60000, () -> (next[0] = shadowOf(diag).getNextStartedActivityForResult()) != null && next[0].requestCode == 1);
		launched = next[0].intent;
		assertEquals(screen.getName(), launched.getComponent().getClassName());
		return Robolectric.buildActivity(screen, launched).setup().get();
	}

	/** Taps Continue once the screen shows its result, then hands the result back. */
	public void finish(Activity screen) throws Exception {
		waitFor(60000, () -> screen.findViewById(R.id.btnContinue) != null);
		screen.findViewById(R.id.btnContinue).performClick();
		deliver(screen);
	}

	/** Hands the finished screen's result back to the diagnostics screen once a runner thread waits for it. */
	public void deliver(Activity screen) throws Exception {
		waitFor(60000, () -> runner("TestRunner", Thread.State.WAITING) != null
				|| runner("TestRunnerThread", Thread.State.WAITING) != null);
		shadowOf(diag).receiveResult(launched, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the next screens and leaves each with Back (failed tests). */
	@SafeVarargs
	public final void fail(Class<? extends Activity>... screens) throws Exception {
		for (Class<? extends Activity> screen : screens) {
			Activity a = open(screen);
			a.onBackPressed();
			deliver(a);
		}
	}

	/** Waits until both runners are done and the bottom controls show. */
	public void awaitEnd() throws Exception {
		waitFor(60000, () -> diag.findViewById(R.id.bottomControls).getVisibility() == View.VISIBLE);
	}

	/** A live thread of this run with the class name (and state, unless null), or null. */
	private Thread runner(String name, Thread.State state) throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals(name) && t.isAlive() && (state == null || t.getState() == state)) {
				Field f = t.getClass().getDeclaredField("diagnostics");
				f.setAccessible(true);
				if (f.get(t) == diag) {
					return t;
				}
			}
		}
		return null;
	}

	/** Status of the row with this description (as uploaded), or null when the test is not listed. */
	public Integer status(String description) {
		for (TestItem t : LanteMexDiagnostics.getTests(diag)) {
			if (t.description.equals(description)) {
				return t.status;
			}
		}
		return null;
	}

	/** The first Button in the view tree (a begin button of a test screen). */
	public static Button button(View v) {
		if (v instanceof Button) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i));
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Drains the activity's started intents until one for the class shows (null if none). */
	public static Intent started(Activity a, Class<?> cls) {
		Intent i;
		while ((i = shadowOf(a).getNextStartedActivity()) != null) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		return null;
	}
}
