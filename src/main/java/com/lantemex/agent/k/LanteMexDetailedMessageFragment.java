/*
 * Shows one cached inbox message, picked by the "position" argument, and fills its header, date,
 * body and optional web view from that message's JSON. Depending on message type and on whether
 * its action status is "C", it adds a row of action buttons, a fix prompt or a yes/no rating row
 * at the bottom. onCreateView reads the two dialog flags from saved state, re-shows dialogs and
 * then calls loadMessage. onPause dismisses dialogs, and onResume and restoreDialogs bring them
 * back. The static fields, such as fixManager, the handler and isShowingDialog, are shared by
 * every instance of the fragment and outlive any one of them. Worker threads for profile, rating
 * and fix or log requests are handed this fragment, and the progress dialog is found again through
 * its "pbar" tag.
 */
package com.lantemex.agent.k;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AgentState;
import unnamed.ApplyFixesClickListener;
import unnamed.CancelClickListener;
import unnamed.CcClient;
import unnamed.ClickableLinkMovementMethod;
import unnamed.DeviceUtil;
import unnamed.DialogDismissListener;
import unnamed.NoticeDialogHandler;
import unnamed.DiagnosticsCancelClickListener;
import unnamed.DiagnosticsClickListener;
import unnamed.FixManager;
import unnamed.FixRequestThread;
import unnamed.FragmentCancelListener;
import unnamed.Logger;
import unnamed.NegativeRatingClickListener;
import unnamed.NetworkException;
import unnamed.PausableHandler;
import unnamed.ProfileCallback;
import unnamed.ProfileManager;
import unnamed.ProfileSendClickListener;
import unnamed.ProgressFragment;
import unnamed.RatingClickListener;
import unnamed.RatingSubmitThread;
import unnamed.RetryClickListener;
import unnamed.SendFullLogClickListener;
import unnamed.ActionButtonClickListener;
import unnamed.LanteMexProfileThread;
import unnamed.ShowDialogRunnable;
import unnamed.ToggleOptionsMenuRunnable;

/**
 * Displays a single inbox message.
 */
public class LanteMexDetailedMessageFragment extends SherlockFragment {
	private TextView titleView;
	private TextView dateView;
	private TextView fromView;
	private TextView toView;
	private TextView bodyView;
	private JSONObject messageJson;
	private AgentState agentState;
	private JSONArray messages;
	private int position;
	private ViewGroup rootView;
	private View extraView;
	/**
	 * Static and assigned elsewhere. restoreDialogs and buildDialog use it without a null check,
	 * so it must be set before isShowingFixDialog or isShowingDialog can be true.
	 */
	public static FixManager fixManager;
	/**
	 * The fragment whose view was created last; the activity hands it the results of the settings
	 * screens that a fix opens.
	 */
	public static LanteMexDetailedMessageFragment instance;
	/**
	 * Set again on every loadMessage from string resources. meName is then replaced by the prime
	 * account when that account is longer than one character.
	 */
	private static String fromPrefix, toPrefix, meName;
	/**
	 * One handler for all instances; restoreDialogs posts the fix-dialog runnable through it, and
	 * message 1 from a log send shows its error text (arg1) in a dialog on the hosting activity.
	 */
	private static PausableHandler handler = new NoticeDialogHandler();
	/**
	 * Static, unlike isShowingFixDialog, so it keeps its value across fragment instances even
	 * without a saved Bundle. It is also written to and read from the saved state.
	 */
	private static boolean isShowingDialog = false;
	private LayoutInflater inflater;

	/**
	 * Replaced with the hosting activity each time onCreateView runs.
	 */
	private static SherlockFragmentActivity fragmentActivity = null;
	private CcClient ccClient;
	/**
	 * Built once, lazily, by restoreDialogs; the same instance is shown again after each pause.
	 */
	private AlertDialog alertDialog = null;
	/**
	 * Set in onPause when the fix manager is waiting on a dialog, so that dialog can be posted
	 * again on resume or after recreation.
	 */
	private boolean isShowingFixDialog = false;
	private static final Map fixKeys = new HashMap();
	static {
		fixKeys.put("reboot=true", 1);
		fixKeys.put("kobo_system_update=true", 1);
		fixKeys.put("factory_data_reset=true", 1);
	}

	/**
	 * Shared by every Fix button that handleFixMessage builds. Each button's tag carries the
	 * message JSON it applies to.
	 */
	View.OnClickListener applyFixesListener = new ApplyFixesClickListener(this);

	public LanteMexDetailedMessageFragment(){}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle icicle) {
		super.onCreate(icicle);
		fragmentActivity = (SherlockFragmentActivity) getActivity();
		instance = this;
		Logger.d("CCDetailedMessageFragment", "onCreateView");
		this.inflater = inflater;
		rootView = (ViewGroup) inflater.inflate(R.layout.detailed_message, null);
		// The flags must be restored before restoreDialogs, which reads them. loadMessage gets the
		// fragment arguments, not this saved bundle, so position and show_rating always come from
		// the arguments.
		if (icicle != null) {
			if (icicle.containsKey("isShowingFixDialog")) {
				isShowingFixDialog = icicle.getBoolean("isShowingFixDialog");
			}
			if (icicle.containsKey("isShowingDialog")) {
				isShowingDialog = icicle.getBoolean("isShowingDialog");
			}
		}
		restoreDialogs();
		loadMessage(getArguments());
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d("CCDetailedMessageFragment", "onResume");
		handler.setActivity(fragmentActivity);
		handler.resume();

		// Puts the action row back from its busy state: the progress bar is hidden and the main
		// button shown again.
		if (extraView != null) {
			extraView.findViewById(R.id.progressBar).setVisibility(View.GONE);
			extraView.findViewById(R.id.btnExtra).setVisibility(View.VISIBLE);
		}
		restoreDialogs();
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.pause();
		// Dismissing here while leaving isShowingDialog set lets restoreDialogs show the same
		// dialog again on resume.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		// The flag is recorded before the current action's dialog is dismissed. restoreDialogs
		// posts it again only if that action is still pending.
		if (fixManager != null && fixManager.isWaitingForDialog()) {
			isShowingFixDialog = true;
			Logger.d("CCDetailedMessageFragment", "isShowingFixDialog"
					+ isShowingFixDialog);
			fixManager.currentAction().getDialog().dismiss();
		}
	}

	private void restoreDialogs() {
		if (isShowingDialog) {
			Logger.d("CCDetailedMessageFragment", "Restoring dialog...");
			// buildDialog returns null when building throws, hence the second null check before
			// show.
			if (alertDialog == null) {
				alertDialog = buildDialog();
			}
			if (alertDialog != null) {
				alertDialog.show();
			}
		}
		if (isShowingFixDialog && fixManager.isCurrentActionPending()) {
			// Posting defers the dialog until the current lifecycle callback has finished.
			handler.post(new ShowDialogRunnable(this));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.d("CCDetailedMessageFragment", "onSaveInstanceState");
		outState.putBoolean("isShowingDialog", isShowingDialog);
		outState.putBoolean("isShowingFixDialog", isShowingFixDialog);
	}

	/**
	 * args is the fragment's arguments bundle. position defaults to 0 when the key is missing and
	 * keeps its earlier value when the bundle is null. An index outside the cached messages throws
	 * JSONException, which is caught at the end, so the views stay partly filled.
	 */
	void loadMessage(Bundle args) {
		Resources res = getResources();
		agentState = AgentState.getInstance();
		messages = agentState.getCachedMessages();
		fromPrefix = res.getString(R.string.From) + " ";
		toPrefix = res.getString(R.string.To) + " ";
		meName = res.getString(R.string.Me);
		ccClient = agentState.getServerClient();
		if (agentState.getPrimeAccount() != null
				&& agentState.getPrimeAccount().length() > 1) {
			meName = agentState.getPrimeAccount();
		}

		titleView = (TextView) rootView.findViewById(R.id.msgTitle);
		dateView = (TextView) rootView.findViewById(R.id.msgDate);
		fromView = (TextView) rootView.findViewById(R.id.msgFrom);
		toView = (TextView) rootView.findViewById(R.id.msgTo);
		bodyView = (TextView) rootView.findViewById(R.id.msgBody);

		if (args != null) {
			position = args.getInt("position", 0);
		}

		agentState.loadPrefs(getActivity());

		// Any missing JSON key skips the rest of this block through the catch below.
		try {
			Calendar cal = Calendar.getInstance();
			messageJson = messages.getJSONObject(position);
			WebView webView = (WebView) rootView.findViewById(R.id.webView);
			String url = messageJson.getString("msgUrl");
			// The web view is shown and loaded only for a valid http or https URL; otherwise it is
			// hidden.
			if (URLUtil.isValidUrl(url) && URLUtil.isNetworkUrl(url)) {
				webView.setVisibility(View.VISIBLE);
				webView.getSettings().setJavaScriptEnabled(true);
				// A plain WebViewClient keeps link navigation inside this view instead of handing
				// it to another app.
				webView.setWebViewClient(new WebViewClient());
				webView.loadUrl(url);
			} else {
				webView.setVisibility(View.GONE);
			}

			cal.setTimeInMillis(messageJson.getLong("createdDate"));
			String dateString = DeviceUtil.formatDateTime(cal, true);
			String msgType = messageJson.getString("msgType");
			LinearLayout layout = (LinearLayout) rootView
					.findViewById(R.id.extrasBottom);
			// Cleared so that loading again does not stack a second set of controls.
			layout.removeAllViews();
			dateView.setText(dateString);

			// Direction 1 (not REPROFILE) and REPROFILE both read as sent from the company to the
			// user, but only the first enables the options menu. Anything else is shown as sent by
			// the user. For example, a TXT with direction 2 gives "To <company>" and "From <me>".
			if (messageJson.getInt("msgDirection") == 1
					&& !msgType.equals("REPROFILE")) {
				fromView.setText(fromPrefix + messageJson.getString("companyName"));
				toView.setText(toPrefix + meName);
				setHasOptionsMenu(true);
			} else if (msgType.equals("REPROFILE")) {
				fromView.setText(fromPrefix + messageJson.getString("companyName"));
				toView.setText(toPrefix + meName);
				setHasOptionsMenu(false);
			} else {
				toView.setText(toPrefix + messageJson.getString("companyName"));
				fromView.setText(fromPrefix + meName);
				setHasOptionsMenu(false);
			}
			// Newlines become break tags before HTML parsing, because Html.fromHtml treats raw
			// newlines as plain whitespace.
			bodyView.setText((Html.fromHtml(messageJson.getString("msgTxt").replace("\n", "<br\\>"))));
			ClickableLinkMovementMethod newMethod = new ClickableLinkMovementMethod(this);
			bodyView.setMovementMethod(newMethod);
			titleView.setText(messageJson.getString("msgHeader"));
			// If the message has already been "responded to" show the "already
			// sent" text

			if (messageJson.getString("msgActionStatus").equals("C")) {
				// A completed non-fix message only gets an "already sent" note, and any extraView
				// from an earlier load is hidden. A completed TXT gets nothing. Completed FIX and
				// RECFIX messages go to handleFixMessage, which appends the applied note.
				if (!"FIX".equals(msgType) && !"RECFIX".equals(msgType)) {
					if ("REPROFILE".equals(msgType)) {
						if (extraView != null) {
							extraView.setVisibility(View.GONE);
						}
						bodyView.append("\n\n"
								+ res.getString(R.string.Profile_already_sent));
					} else if ("LOG".equals(msgType)) {
						if (extraView != null) {
							extraView.setVisibility(View.GONE);
						}
						bodyView.append("\n\n"
								+ res.getString(R.string.Log_already_sent));
					} else if (msgType.equals("DIAGNOSTICS")) {
						if (extraView != null) {
							extraView.setVisibility(View.GONE);
						}
						bodyView.append("\n\n"
								+ res.getString(R.string.Tests_already_sent));
					}
				} else {
					handleFixMessage(messageJson, args);
				}
			} else {
				// Pending messages: TXT gets no controls, and RECTXT gets the rating flow only
				// when the arguments ask for show_rating.
				if ("TXT".equals(msgType)) {
					// Plain text messages need no extra controls.
				} else if ("RECTXT".equals(msgType)) {
					// Show the rating
					if (args.getBoolean("show_rating")) {
						handleFixMessage(messageJson, args);
						Logger.d("CCDetailedMessageFragment", "alarm :show rating");
					}
				} else {
					if ("FIX".equals(msgType)) {
						handleFixMessage(messageJson, args);
					} else if ("RECFIX".equals(msgType)) {
						handleFixMessage(messageJson, args);
					} else if ("REPROFILE".equals(msgType)) {
						// Each action type inflates the same two-button row. Only the main
						// button's label and the two listeners differ.
						extraView = inflater.inflate(
								R.layout.detailed_message_extra, null);
						Button btnCancel = (Button) extraView
								.findViewById(R.id.btnCancel);
						Button btnExtra = (Button) extraView
								.findViewById(R.id.btnExtra);
						btnCancel
								.setOnClickListener(new ActionButtonClickListener(
										this));
						btnExtra.setText(R.string.profile);
						btnExtra.setOnClickListener(new ProfileSendClickListener(
								this, btnExtra));

						LinearLayout myLayout = (LinearLayout) rootView
								.findViewById(R.id.extrasBottom);
						myLayout.addView(extraView);
					} else if (msgType.equals("LOG")) {
						extraView = inflater.inflate(
								R.layout.detailed_message_extra, null);
						Button btnCancel = (Button) extraView
								.findViewById(R.id.btnCancel);
						Button btnExtra = (Button) extraView
								.findViewById(R.id.btnExtra);
						btnCancel
								.setOnClickListener(new RetryClickListener(this));
						btnExtra.setText(R.string.log);
						btnExtra.setOnClickListener(new SendFullLogClickListener(
								this));

						LinearLayout myLayout = (LinearLayout) rootView
								.findViewById(R.id.extrasBottom);
						myLayout.addView(extraView);
					} else if (msgType.equals("DIAGNOSTICS")) {
						extraView = inflater.inflate(
								R.layout.detailed_message_extra, null);
						Button btnCancel = (Button) extraView
								.findViewById(R.id.btnCancel);
						Button btnExtra = (Button) extraView
								.findViewById(R.id.btnExtra);
						btnCancel
								.setOnClickListener(new DiagnosticsCancelClickListener(this));
						btnExtra.setText(R.string.diagnostics);
						btnExtra.setOnClickListener(new DiagnosticsClickListener(
								this));

						LinearLayout myLayout = (LinearLayout) rootView
								.findViewById(R.id.extrasBottom);
						myLayout.addView(extraView);
					}
				}
			}

		} catch (JSONException e) {
			Logger.e("CCDetailedMessageFragment", e);
		}
	}

	private void startProfileThread(int companyId, String ref,
			HashMap selector, ProfileManager manager) {
		// The thread gets this fragment along with the company, reference, selector and manager it
		// needs for the send.
		LanteMexProfileThread thread = new LanteMexProfileThread(this, selector,
				companyId, ref, manager);
		thread.start();
	}

	private void sendProfile(JSONObject responseMessage,
			HashMap selector, ProfileManager manager)
			throws JSONException, NetworkException {
		// Must run on a thread that has no looper yet; Looper.prepare throws RuntimeException on a
		// thread that already has one.
		Looper.prepare();
		// companyId and ref come from the server response. A missing key throws JSONException to
		// the caller before anything is sent.
		int companyId = responseMessage.getInt("companyId");
		String ref = responseMessage.getString("ref");
		LanteMexProfile.sendFirstPartWithSelector(selector,
				agentState.getApplicationContext(), companyId, ref, manager,
				ccClient, new ProfileCallback(this, companyId, ref,
						selector, manager));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.detailed_message, menu);

		// Deferred so it runs after the menu has been created
		titleView.postDelayed(new ToggleOptionsMenuRunnable(this), 1);

		super.onCreateOptionsMenu(menu, inflater);
	}

	private AlertDialog buildDialog() {
		Logger.d("CCDetailedMessageFragment", "Building dialog");
		AlertDialog alertDialog = null;
		// The message shown depends only on fixManager.isSuccess(); both OK and cancel are handled
		// by listeners given this fragment.
		int message = R.string.fix_not_applied;
		if (fixManager.isSuccess()) {
			message = R.string.fix_applied;
		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setTitle(R.string.Fix_Complete)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogDismissListener(this))
					.setOnCancelListener(new FragmentCancelListener(this));

			alertDialog = builder.create();
		} catch (Exception e) {
			Logger.e("CCDetailedMessageFragment", e);
		}
		return alertDialog;
	}
	
	/**
	 * Adds the yes/no rating row for the current message. Returns false if
	 * the message has already been rated or the row could not be added.
	 */
	public boolean addRatingRow() {
		View extraViewRecom;

		boolean result = true;

		// Inflated before the already-rated check, so a rated message still inflates the row but
		// never attaches it.
		extraViewRecom = inflater.inflate(
				R.layout.detailed_message_extra_recom, null);
		
		Button btnYes = (Button) extraViewRecom.findViewById(R.id.btnYes);
		Button btnNo = (Button) extraViewRecom.findViewById(R.id.btnNo);
		Logger.d("CCDetailedMessageFragment", "my msg:" + messageJson.toString());

		try {
			int messageId = messageJson.getInt("id");
			int companyId = messageJson.getInt("companyId");
			String msgText = messageJson.getString("msgTxt");
			Logger.d("CCDetailedMessageFragment", "my msg id:" + messageId);

			// msg_ids_rating holds a JSON object whose keys are the ids of rated messages; only
			// the keys are compared, as strings. For example, with a stored {"42": ...} and
			// message id 42, the method returns false and adds nothing.
			String ignoreRating = AgentState.getInstance().getSharedPreferences().getString(
					"msg_ids_rating", null);
			if (ignoreRating != null) {
				JSONTokener t = new JSONTokener(ignoreRating);
				JSONObject map = new JSONObject(t);
				Iterator itr = map.keys();
				while (itr.hasNext()) {
					String nextId = (String) itr.next();
					if (nextId.equals(String.valueOf(messageId))) {
						result = false;
						return result;
					}
				}
			}

			btnYes.setOnClickListener(new RatingClickListener(this
					, messageId, companyId, msgText));
			btnNo.setOnClickListener(new NegativeRatingClickListener(this
					, messageId, companyId, msgText));

			LinearLayout myLayout = (LinearLayout) rootView
					.findViewById(R.id.extrasBottom);
			myLayout.addView(extraViewRecom);
		} catch (Exception e) {
			Logger.e("CCDetailedMessageFragment", e);
			result = false;
		}
		return result;
	}

	private void submitRating(int rating, int messageId, int companyId,
			String msgText) {
		// The Handler binds to the calling thread's looper, so this must be called from a thread
		// that has one; the rating thread receives it.
		Handler newHandler = new Handler();

		RatingSubmitThread ratingThread = new RatingSubmitThread(this,
				companyId, messageId, rating, newHandler, msgText);
		ratingThread.start();
	}

	private void handleFixMessage(JSONObject message, Bundle args) {
		try {
			final String[] fixes;
			String tempString;
			// Splitting on newlines and rejoining with a trailing newline gives msgTxt plus one
			// "\n". For example, "a\nb" becomes "a\nb\n". Trailing empty lines are dropped by
			// split.
			fixes = message.getString("msgTxt").split("\n");
			tempString = "";
			if (message.getString("msgActionStatus").equals("C")) {
				// Append the text to show that the fix has already been
				// applied.
				bodyView.append("\n\n"
						+ getResources().getString(R.string.Fix_Applied));
			} else {
				// Build a text string for the actual fixes.
				for (int i = 0; i < fixes.length; i++) {
					tempString += (fixes)[i] + "\n";
				}
				// Relies on loadMessage having already set the title from msgHeader before this
				// call.
				if (((String) titleView.getText()).startsWith("Fix Request")) {
					bodyView.setText(R.string.the_following_fixes_are_recommended);
					bodyView.append(Html.fromHtml(tempString.replace("\n", "<br>")));
				}

				// The Fix button is offered only when not in rating mode. The message is stored as
				// the button's tag for applyFixesListener.
				if (!args.getBoolean("show_rating")) {
					extraView = inflater.inflate(
							R.layout.detailed_message_extra, null);
					Button btnCancel = (Button) extraView
							.findViewById(R.id.btnCancel);
					Button btnExtra = (Button) extraView
							.findViewById(R.id.btnExtra);
					btnCancel.setOnClickListener(new CancelClickListener(this));
					btnExtra.setTag(message);
					btnExtra.setText(R.string.fix);
					btnExtra.setOnClickListener(applyFixesListener);
					LinearLayout myLayout = (LinearLayout) rootView
							.findViewById(R.id.extrasBottom);
					myLayout.addView(extraView);
				}
			}
		} catch (JSONException e) {
			Logger.e("CCDetailedMessageFragment", e);
		}
		// Rating mode overrides the title and body last, whatever the action status is and even if
		// the block above failed.
		if (args.getBoolean("show_rating")) {
			try {
				String headerText = "This message was sent to you:\n"
						+ message.getString("msgHeader");
				bodyView.setText(headerText);
				titleView.setText("Feedback request");
				addRatingRow();
				Logger.d("CCDetailedMessageFragment", "alarm :show rating");
			} catch (JSONException e) {
				Logger.e("CCDetailedMessageFragment", e);
			}
		}
	}

	private void returnToMain() {
		try {
			// Exceptions, such as a null activity once the fragment is detached, are only logged.
			// Below Honeycomb the main activity is also started again.
			getActivity().finish();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				Intent mainIntent = new Intent(getActivity(),
						LanteMexMain.class);
				mainIntent.putExtra("tabpage", 2);
				startActivity(mainIntent);
			}
		} catch (Exception e) {
			Logger.e("CCDetailedMessageFragment", e);
		}
	}

	private void showProgress() {
		// The "pbar" tag is what dismissProgress looks up, so the two must match.
		ProgressFragment.newInstance(R.string.gathering_data).show(getFragmentManager(), "pbar");
	}

	private void dismissProgress() {
		DialogFragment df = (DialogFragment) getFragmentManager()
				.findFragmentByTag("pbar");
		if (df != null) {
			// dismissAllowingStateLoss lets this run even after the activity has saved its state.
			df.dismissAllowingStateLoss();
		}
	}

	private void dismissProgressAndReturn() {
		dismissProgress();
		returnToMain();
	}

	// Start the log sending... Wake up the dialog, and spawn the worker
	// thread
	private void sendLogs(String referenceNumber, int companyId, int messageId) {
		Logger.d("CCDetailedMessageFragment", "Attempting to send logs...");
		System.gc();
		// The progress dialog is shown on the calling thread before the worker starts, so this
		// must run on the UI thread; dismissProgress later removes it by its tag.
		showProgress();
		FixRequestThread thread = new FixRequestThread(this, referenceNumber, companyId,
				messageId);
		thread.start();
	}

	/**
	 * Opens the full-log screen for a LOG message, which sends the log, marks the message done and
	 * shows the final screen; the company name comes from the message itself.
	 */
	public static void sendFullLog(LanteMexDetailedMessageFragment f, String ref, int companyId, int msgId) {
		Intent intent = new Intent(f.getActivity(), LanteMexPreviewFullLog.class);
		intent.putExtra("ref", ref);
		intent.putExtra("companyId", companyId);
		intent.putExtra("msgId", msgId);
		intent.putExtra("companyName", f.messageJson.optString("companyName"));
		f.startActivity(intent);
	}

	/** Hands the result of a settings screen opened by a fix to the running fix manager. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (fixManager != null) {
			fixManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	// Accessors for the listeners and worker threads that are handed this fragment.

	public static CcClient getClient(LanteMexDetailedMessageFragment f) {
		return f.ccClient;
	}

	public static void setAgentState(LanteMexDetailedMessageFragment f, AgentState state) {
		f.agentState = state;
	}

	/** The AgentState, which holds the profile send status and the company name. */
	public static AgentState getAgentState(LanteMexDetailedMessageFragment f) {
		return f.agentState;
	}

	public static JSONObject getMessageJson(LanteMexDetailedMessageFragment f) {
		return f.messageJson;
	}

	public static ViewGroup getContentView(LanteMexDetailedMessageFragment f) {
		return f.rootView;
	}

	public static View getActionButton(LanteMexDetailedMessageFragment f) {
		return f.extraView;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static Map getActionMap() {
		return fixKeys;
	}

	public static void setShowingDialog(boolean showing) {
		isShowingDialog = showing;
	}

	public static AlertDialog buildResultDialog(LanteMexDetailedMessageFragment f) {
		return f.buildDialog();
	}

	public static AlertDialog getResultDialog(LanteMexDetailedMessageFragment f) {
		return f.alertDialog;
	}

	public static void setResultDialog(LanteMexDetailedMessageFragment f, AlertDialog dialog) {
		f.alertDialog = dialog;
	}

	/** Sends the first profile part for the re-profile reply (companyId, ref) on this thread. */
	public static void applyProfileResponse(LanteMexDetailedMessageFragment f, JSONObject response,
			HashMap selector, ProfileManager manager) throws JSONException, NetworkException {
		f.sendProfile(response, selector, manager);
	}

	/** Starts the thread that sends the second profile part. */
	public static void sendSecondPart(LanteMexDetailedMessageFragment f, int companyId, String ref,
			HashMap selector, ProfileManager manager) {
		f.startProfileThread(companyId, ref, selector, manager);
	}

	public static void submitRating(LanteMexDetailedMessageFragment f, int rating, int messageId,
			int companyId, String msgText) {
		f.submitRating(rating, messageId, companyId, msgText);
	}

	public static void onProfileSendStarted(LanteMexDetailedMessageFragment f) {
		f.showProgress();
	}

	/** Finishes the screen (and returns to the main screen below Honeycomb). */
	public static void close(LanteMexDetailedMessageFragment f) {
		f.returnToMain();
	}

	public static void handleActionClick(LanteMexDetailedMessageFragment f) {
		f.returnToMain();
	}

	/** Dismisses the progress dialog and closes the screen. */
	public static void refreshView(LanteMexDetailedMessageFragment f) {
		f.dismissProgressAndReturn();
	}
}
