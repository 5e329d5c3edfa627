/*
 * Launcher activity. It shows the splash layout, installs the crash handler and sets up the
 * session in the background. A device without the push service gets the service's error dialog;
 * cancelling it (refusing the service) explains that push stays off and goes on without it. The
 * EULA dialog follows until the EULA is accepted (agree goes on, disagree closes the app). Then
 * the session data is loaded, the server is asked for a newer version (dialog 12, whose No goes
 * on) and LanteMexMain is started, with a PIN from a deep link or a token launch. While the device
 * is opted out the opted-out dialog comes first; the consent dialogs report back through
 * FlowListener. A relaunch by the crash handler carries the reason and the throwable as extras.
 */
package com.lantemex.agent.k;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;

import unnamed.AgentActivity;
import unnamed.AgentState;
import unnamed.AgreeClickListener;
import unnamed.DialogHandler;
import unnamed.DisagreeClickListener;
import unnamed.EulaKeyListener;
import unnamed.ExitReason;
import unnamed.FlowListener;
import unnamed.GcmRefuseCancelListener;
import unnamed.GpsHelper;
import unnamed.LaunchIntentRunnable;
import unnamed.Logger;
import unnamed.SplashDataThread;
import unnamed.SplashInitThread;

public class LanteMexSplashScreen extends AgentActivity implements FlowListener {

	/**
	 * Time the splash stays up after the loading ends, in milliseconds.
	 */
	private static final int STARTUP_DELAY = 1000;
	/**
	 * Request code of the push service's store page opened from its error dialog.
	 */
	private static final int PUSH_SERVICE_REQUEST = 1;
	/**
	 * Shows the consent dialogs (message 1, type in arg1, never cancelable) while a splash is
	 * resumed; the loading threads post their results to it.
	 */
	private static final DialogHandler handler = new DialogHandler();
	private AgentState session;
	/**
	 * The launch extras, handed on to routeStartupFor.
	 */
	private Bundle bundle;
	/**
	 * True while the new-version dialog is up: the main screen then waits for its No.
	 */
	private boolean updateShown = false;

	public static AgentState getSession(LanteMexSplashScreen screen) {
		return screen.session;
	}

	public static Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		session = AgentState.getInstance();
		// The developer screen's handler relaunches this screen after a crash.
		Thread.setDefaultUncaughtExceptionHandler(new LanteMexDev(getApplicationContext()));
		bundle = getIntent().getExtras();
		new SplashInitThread(this).start();

		int serviceState = GpsHelper.checkService(this);
		if (serviceState != 0) {
			Dialog dialog = GpsHelper.createDialog(serviceState, this, PUSH_SERVICE_REQUEST);
			dialog.setOnCancelListener(new GcmRefuseCancelListener(this, bundle));
			dialog.show();
		} else {
			routeStartupFor(this, bundle);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.setActivity(this);
		handler.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.pause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the push service's store page: the start-up goes on.
		if (requestCode == PUSH_SERVICE_REQUEST) {
			routeStartupFor(this, bundle);
		}
	}

	/**
	 * Goes on with the start-up once the push service question is settled: logs a crash that
	 * caused this launch, then asks for the EULA or, once accepted, loads the session.
	 */
	public static void routeStartupFor(LanteMexSplashScreen screen, Bundle bundle) {
		if (bundle != null && bundle.getSerializable("reason") == ExitReason.CRASH_REPORT) {
			Logger.error("CCSplashScreen", "Restarted after a crash", (Throwable) bundle.getSerializable("extra"));
		}
		if (screen.session.isEulaAccepted()) {
			initializeFor(screen);
		} else {
			screen.showEula();
		}
	}

	private void showEula() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.Consent)
				.setMessage(Html.fromHtml(String.format(getString(R.string.Privacy_Short),
						getString(R.string.company_name))))
				.setCancelable(false)
				.setOnKeyListener(new EulaKeyListener(this))
				.setPositiveButton(R.string.Agree, new AgreeClickListener(this))
				.setNegativeButton(R.string.Disagree, new DisagreeClickListener(this))
				.show();
	}

	/**
	 * Loads the session data and checks for a newer version; the result comes back as
	 * scheduleStartup.
	 */
	public static void initializeFor(LanteMexSplashScreen screen) {
		new SplashDataThread(screen, true).start();
	}

	/**
	 * Shows the new-version dialog (12); the start-up waits for its No.
	 */
	public static void showInfo(LanteMexSplashScreen screen) {
		screen.updateShown = true;
		handler.sendMessage(handler.obtainMessage(1, 12, 0));
	}

	/**
	 * After No on the new-version dialog: loads again, without the update check.
	 */
	public void restartStartup() {
		updateShown = false;
		new SplashDataThread(this, false).start();
	}

	/**
	 * Starts the main screen after a short delay, unless the new-version dialog is up; an
	 * opted-out device gets the opted-out dialog first.
	 */
	public void scheduleStartup() {
		if (updateShown) {
			return;
		}
		if (session.isOptedOut()) {
			handler.sendMessage(handler.obtainMessage(1, 1, 0));
		} else {
			handler.postDelayed(new LaunchIntentRunnable(this), STARTUP_DELAY);
		}
	}

	private void startMain() {
		handler.post(new LaunchIntentRunnable(this));
	}

	/**
	 * Opt in done (progress dismissed).
	 */
	@Override
	public void onCancel() {
		startMain();
	}

	/**
	 * Continue chosen on the opted-out dialog.
	 */
	@Override
	public void onContinue() {
		startMain();
	}

	/**
	 * Account switched and not opted out.
	 */
	@Override
	public void onLoaded() {
		startMain();
	}

	/**
	 * OK on the connection error dialog: back to the opted-out choice.
	 */
	@Override
	public void onRetry() {
		handler.sendMessage(handler.obtainMessage(1, 1, 0));
	}
}
