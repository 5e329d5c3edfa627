/*
 * Builds and shows the app's consent, account and status dialogs from one DialogFragment class,
 * where the "which" argument picks the dialog. Every request to show a dialog goes through
 * showOrQueueDialog. If this fragment is resumed, the new dialog is shown at once; otherwise a
 * message goes to the shared static dialogHandler, which shows it later through the static
 * fragmentManager. Server work runs on background threads: each shows a progress dialog under a
 * tag and later dismisses it by that tag through the same handler. Static state (accounts,
 * fragmentManager, the authenticator cache, the handler) is shared by every instance, so the
 * values from the most recently created dialog win.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lantemex.agent.k.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConsentDialogFragment extends DialogFragment {
	/**
	 * Cache of authenticator descriptions keyed by account type. buildAccountList fills it and
	 * loadIcon and loadLabel read it; entries are overwritten on each rebuild and never removed.
	 */
	private final static Map<String, AuthenticatorDescription> authenticatorTypes = new HashMap<String, AuthenticatorDescription>();
	/**
	 * Accounts found by the last buildAccountList call, in the same order as the account rows it
	 * returns. Listeners compare a row index with this length to tell account rows from the rows
	 * after them.
	 */
	static Account[] accounts;
	/**
	 * Set in every onCreateDialog and used by dialogHandler and ServerWipeResultRunnable to show
	 * and find dialogs by tag.
	 */
	static FragmentManager fragmentManager;
	AgentState settings;
	/**
	 * True for dialogs created by showOrQueueDialog or the handler. Only a dialog without a parent
	 * binds the handler to the activity and pauses or resumes it.
	 */
	private boolean hasParent = false;
	/**
	 * One handler shared by all instances, carrying show (1), dismiss (10) and cancel (3)
	 * messages.
	 */
	static PausableHandler dialogHandler = new ConsentDialogHandler();

	/**
	 * Reads the type and parent flag from the arguments set by createInstance and maps the type to
	 * a builder; an unknown type is logged and null is returned. The targeted flag is true when
	 * the targeted_company_id resource is nonzero, and it only changes the opted-out dialog.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int type = getArguments().getInt("which");
		hasParent = getArguments().getBoolean("hasParent");
		settings = AgentState.getInstance();

		fragmentManager = getFragmentManager();

		Dialog rv = null;
		final boolean targeted = getResources().getInteger(R.integer.targeted_company_id) != 0;

		switch (type) {
			case 1:
				rv = optedOutDialog(targeted);
				break;
			case 2:
				rv = accountChooserDialog();
				break;
			case 12:
				rv = newVersionDialog();
				break;
			case 11:
				rv = serverChangedDialog();
				break;
			case 17:
				rv = aboutDialog();
				break;
			case 13:
				rv = privacyDialog();
				break;
			case 1048579:
				rv = progressDialog(R.string.opt_in_progress_message);
				break;
			case 1048580:
				rv = progressDialog(R.string.opt_out_progress_message);
				break;
			case 1048581:
				rv = progressDialog(R.string.switch_account_message);
				break;
			case 7:
				rv = connectionErrorDialog();
				break;
			case 9:
				rv = wipeDataDialog(1);
				break;
			case 8:
				rv = wipeDataDialog(2);
				break;
			case 14:
				rv = retryDialog();
				break;
			case 6:
				rv = settingsDialog();
				break;
			case 1048586:
				rv = restartDialog();
				break;
			case 1048591:
				rv = sendingDialog();
				break;
			case 16:
				rv = doneSendingDialog();
				break;
			default:
				Logger.error("MainDialogFragment", "Error. Dialog type enum not found: " + type);
				break;
		}

		return rv;
	}

	/**
	 * Only the top-level dialog ties the handler to the current activity, so child dialogs shown
	 * on top of it don't rebind or pause it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Logger.d("MainDialogFragment", "onResume");
		if (!hasParent) {
			dialogHandler.setActivity((SherlockFragmentActivity) getActivity());
			dialogHandler.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.d("MainDialogFragment", "onPause");
		if (!hasParent) {
			dialogHandler.pause();
		}
	}

	/**
	 * Clears the handler's activity, so processMessage ignores messages until a new top-level
	 * dialog resumes.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d("MainDialogFragment", "onDestroy");
		if (!hasParent) {
			dialogHandler.setActivity(null);
		}
	}

	public static ConsentDialogFragment createInstance(int option) {
		return createInstance(option, false);
	}

	/**
	 * Shows a dialog under this fragment's own tag.
	 */
	final void showDialog(final int option) {
		Logger.d("MainDialogFragment", "Launched windows with tag: " + this.getTag());
		showOrQueueDialog(option, this.getTag());
	}

	/**
	 * Builds a show message with the type in arg1, this fragment's cancelable state in arg2 and
	 * the tag in obj. The message is either handled right here or sent to the handler, which
	 * applies the same cancelable rule. Example: type 1048579 is 0x100003, so bit 0x100000 is set
	 * and the opt-in progress dialog is never cancelable, whatever arg2 holds.
	 */
	final void showOrQueueDialog(final int option, final String tag) {
		Logger.d("MainDialogFragment", "IsResumed: " + isResumed());
		// message 1 shows a dialog; arg2 carries the cancelable state
		Message msg = dialogHandler.obtainMessage(1, option, isCancelable() ? 1
				: 0, tag);
		if (isResumed()) {
			// Rebinding here lets messages from background threads reach the activity that is now
			// in front.
			dialogHandler.setActivity((SherlockFragmentActivity) getActivity());
			dialogHandler.resume();
			ConsentDialogFragment dialog = createInstance(msg.arg1, true);
			// bit 0x100000 marks dialogs that are never cancelable
			if ((msg.arg1 & 0x100000) != 0) {
				dialog.setCancelable(false);
			} else {
				dialog.setCancelable(msg.arg2 == 1);
			}
			// Uses the static fragmentManager, so onCreateDialog must have run at least once
			// before this point.
			dialog.show(fragmentManager, (String) msg.obj);
		} else {
			dialogHandler.sendMessage(msg);
		}
	}

	/**
	 * The type and parent flag travel in the arguments bundle so they survive the fragment being
	 * recreated.
	 */
	static ConsentDialogFragment createInstance(int option, boolean parent) {
		ConsentDialogFragment dialog = new ConsentDialogFragment();
		Bundle args = new Bundle();
		args.putInt("which", option);
		args.putBoolean("hasParent", parent);
		dialog.setArguments(args);
		return dialog;
	}

	private Dialog progressDialog(int resource) {
		ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle("");
		progressDialog.setMessage(getActivity().getString(resource));
		progressDialog.setIndeterminate(true);
		return progressDialog;
	}

	private Dialog connectionErrorDialog() {
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.opt_in_connection_error)
				.setPositiveButton(R.string.OK, new ConnectionRetryListener(this))
				.setCancelable(false).create();
	}

	private Dialog optedOutDialog(boolean targeted) {
		AlertDialog.Builder rv = new AlertDialog.Builder(getActivity()).setTitle(R.string.android_app_name)
				.setMessage(R.string.opted_out_notice);
		rv.setPositiveButton(R.string.Optin_Title, new OptInClickListener(this));
		if (targeted) {
			rv.setNeutralButton(R.string.Change_account,
					new ChangeAccountClickListener(this));
		}
		rv.setNegativeButton(R.string.Continue, new ContinueClickListener(this));
		return rv.create();
	}

	/**
	 * Shows the opt-in progress dialog under this fragment's tag, or "_intern:pbar" when it has
	 * none. It then starts MessageSendThread with that same tag so the thread can find the dialog
	 * later.
	 */
	final void runOptIn() {
		String tag;
		if (getTag() == null) {
			tag = "_intern:pbar";
		} else {
			tag = getTag();
		}
		showOrQueueDialog(1048579, tag);
		new MessageSendThread(this, tag).start();
	}

	/**
	 * Shows the switch-account progress dialog under "_intern:pbar" and hands the chosen account
	 * and callback to AccountSwitchThread, which runs off the main thread.
	 */
	final void switchAccount(final String type, final String username, AccountCallback callback) {
		showOrQueueDialog(1048581, "_intern:pbar");
		new AccountSwitchThread(this, username, type, callback).start();
	}

	private Dialog accountChooserDialog() {
		ArrayList<OptionItem> accountList = buildAccountList(getActivity(), false);

		OptionAdapter accounts = new OptionAdapter(getActivity(), accountList);
		String account = settings.getPrimeAccount();
		int selectedIndex = -1;
		if (account != null) {
			for (int i = 0; i < accountList.size(); i++) {
				OptionItem current = accountList.get(i);
				if (current.text.equals(account)
						&& current.type.equals(settings.getPrimeAccountType())) {
					selectedIndex = i;
				}
			}
		}
		String tag = getTag();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setSingleChoiceItems(accounts, selectedIndex, new AccountSelectListener(this, accountList, tag))
				.setCancelable(false);
		return builder.create();
	}

	private Dialog settingsDialog() {
		ArrayList<OptionItem> allOptions = new ArrayList<OptionItem>();

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		final boolean targeted = getResources().getInteger(R.integer.targeted_company_id) != 0;
		// copy the account entries into the option list
		ArrayList<OptionItem> accountList = buildAccountList(this.getActivity(), targeted);
		String account = settings.getPrimeAccount();
		for (OptionItem i : accountList) {
			allOptions.add(i);
		}


		int selectedIndex = -1;
		if (account != null) {
			// Indexes accounts rather than allOptions. This lines up because account rows come
			// first in the same order; the add-account rows after them are never preselected.
			for (int i = 0; i < accounts.length; i++) {
				if (accounts[i].name.equals(account)
						&& accounts[i].type.equals(settings.getPrimeAccountType())) {
					selectedIndex = i;
				}
			}
		}

		// opt in or opt out entry, added after the account rows
		final OptionItem optStatus = new OptionItem();
		if (settings.isOptedOut()) {
			optStatus.text = getResources().getString(R.string.Optin_Title);
			optStatus.value = 1;
		} else {
			optStatus.text = getResources().getString(R.string.Optout_Title);
			optStatus.value = 2;

		}

		optStatus.icon = null;
		optStatus.checked = false;
		allOptions.add(optStatus);

		final String tag = getTag();

		OptionAdapter allOptionsAdapter = new OptionAdapter(this.getActivity(), allOptions);

		// There are three list modes. Community builds use OptOutClickListener. Single-account
		// devices whose manufacturer matches the checked string get a list with no selection
		// listener. All others use AccountPickerListener.
		if (this.getResources().getBoolean(R.bool.community_version)) {
			builder.setTitle("Change the settings associated with " + getResources().getString(R.string.android_app_name))
					.setSingleChoiceItems(allOptionsAdapter, selectedIndex, new OptOutClickListener(this, allOptions));
		} else if (accounts.length == 1 && "Kobo".equals(Build.MANUFACTURER)) {
			// single-account Kobo devices get a plain list without selection
			builder.setAdapter(allOptionsAdapter, null);
		} else {
				builder.setSingleChoiceItems(allOptionsAdapter, selectedIndex, new AccountPickerListener(this, allOptions, tag));
		}

		// The title set here replaces the one set above for community builds.
		if (this.getResources().getInteger(R.integer.targeted_company_id) == 0) {
			builder.setTitle(String.format(getString(R.string.account_setting), getString(R.string.android_app_name)))
					.setOnCancelListener(new SettingsCancelListener(this))
					.setNegativeButton(android.R.string.cancel, new SettingsCancelButtonListener(this));
		} else {
			builder.setTitle(String.format(getString(R.string.Change_the_account_associated_with_), getString(R.string.android_app_name)))
					.setOnCancelListener(new AltSettingsCancelListener(this))
					.setNegativeButton(android.R.string.cancel, new SettingsCancelButtonListener(this));
		}
		return builder.create();
	}


	/**
	 * Type 2 is opt out and any other value is opt in; case 8 passes 2 and case 9 passes 1. Only
	 * the opt-out dialog shows the wipe checkbox, but WipeConfirmClickListener reads the box in
	 * both cases, so for opt in it stays unchecked.
	 */
	private Dialog wipeDataDialog(final int type) {
		Spanned message;
		if (type == 2) {
			message = Html.fromHtml(String.format(getResources().getString(R.string.Optout_Msg), getResources().getString(R.string.android_app_name)));
		} else {
			message = Html.fromHtml(String.format(getResources().getString(R.string.Optin_Msg), getResources().getString(R.string.android_app_name)));
		}

		CheckBox wipeBox = new CheckBox(getActivity());
		wipeBox.setText("Wipe the data");
		wipeBox.setTextColor(Color.RED);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle((type == 2 ? R.string.title_opt_out : R.string.title_opt_in))
				.setMessage(message)
				.setOnCancelListener(new OptOutCancelListener(this))
				.setNegativeButton(R.string.No, new WipeNoClickListener(this))
				.setPositiveButton(R.string.Yes, new WipeConfirmClickListener(this, type, wipeBox));
		if (type == 2) {
			builder.setView(wipeBox);
		}

		return builder.create();
	}

	/**
	 * Looks the type up in authenticatorTypes, so it returns null until buildAccountList has
	 * filled the cache. The icon is loaded from the authenticator's own package; a missing package
	 * or resource also yields null.
	 */
	private static Drawable loadIcon(Context context, String accountType) {

		if (authenticatorTypes.containsKey(accountType)) {
			AuthenticatorDescription ad;

			try {
				ad = authenticatorTypes.get(accountType);
				return context.createPackageContext(ad.packageName, 0).getResources().getDrawable(ad.iconId);
			} catch (PackageManager.NameNotFoundException e) {
				Logger.exception("MainDialogFragment", e);
				return null;
			} catch (Resources.NotFoundException e) {
				Logger.exception("MainDialogFragment", e);
			}
		}

		return null;
	}

	/**
	 * Same lookup as loadIcon, but for the label. A null result makes buildAccountList skip the
	 * add-account row for that type.
	 */
	private static CharSequence loadLabel(Context context, String accountType) {

		if (authenticatorTypes.containsKey(accountType)) {
			AuthenticatorDescription ad;

			try {
				ad = authenticatorTypes.get(accountType);
				return context.createPackageContext(ad.packageName, 0).getResources().getText(ad.labelId);
			} catch (PackageManager.NameNotFoundException e) {
				Logger.d("MainDialogFragment", "No label name for account type " + accountType);
				return null;
			} catch (Resources.NotFoundException e) {
				Logger.d("MainDialogFragment", "No label icon for account type " + accountType);
			}
		}

		return null;
	}

	/**
	 * Returns a new array with account1's entries first; for example, lengths 2 and 3 give 5
	 * entries, with account2 starting at index 2.
	 */
	private static Account[] concatAccounts(Account[] account1, Account[] account2) {
		Account[] newAccounts = new Account[account1.length + account2.length];
		System.arraycopy(account1, 0, newAccounts, 0, account1.length);
		System.arraycopy(account2, 0, newAccounts, account1.length, account2.length);
		return newAccounts;
	}

	/**
	 * Builds one row per account (text is the name, value the Account, icon from the
	 * authenticator). When includePrompts is true, it then adds one non-checkable add-account row
	 * for each configured type with a label, whose value is the type string. Types come from
	 * primary_account_type_array, in that order. On community builds nothing is read and the list
	 * is empty.
	 */
	private ArrayList<OptionItem> buildAccountList(Context context, boolean includePrompts) {

		ArrayList<OptionItem> accountList = new ArrayList<OptionItem>();
		// Reset so that accounts reflects only this call; it stays empty if no account type is
		// read.
		accounts = new Account[0];

		try {
			if (!this.getResources().getBoolean(R.bool.community_version)) {
				AccountManager accountManager = AccountManager.get(context);
				AuthenticatorDescription[] authenticators = AccountManager.get(context).getAuthenticatorTypes();
				for (int i = 0; i < authenticators.length; ++i) {
					authenticatorTypes.put(authenticators[i].type, authenticators[i]);
				}
				String[] accountTypes = context.getResources().getStringArray(R.array.primary_account_type_array);

				for (int i = 0; i < accountTypes.length; i++) {
					Account[] nextAccounts = accountManager.getAccountsByType(accountTypes[i]);
					// The first non-empty result is used as it is, and later results are appended
					// to it.
					final boolean isEmpty = accounts == null || accounts.length == 0;
					accounts = isEmpty ? nextAccounts : concatAccounts(accounts, nextAccounts);

					// on Kobo devices only the first account type that has accounts is used
					if ("Kobo".equals(Build.MANUFACTURER) && nextAccounts.length > 0) {
						break;
					}

				}

				for (int i = 0; i < accounts.length; i++) {
					OptionItem current = new OptionItem();
					current.text = accounts[i].name;
					current.type = accounts[i].type;

					Drawable icon = loadIcon(context, accounts[i].type);
					current.icon = icon;
					current.value = accounts[i];
					accountList.add(current);
				}

				if (includePrompts) {
					for (int i = 0; i < accountTypes.length; i++) {
						CharSequence label = loadLabel(context, accountTypes[i]);
						if (label != null) {
							OptionItem current = new OptionItem();
							current.text = String.format(context.getString(R.string.add_new_account), label);
							current.icon = null;
							current.value = accountTypes[i];
							current.checked = false;

							accountList.add(current);
						}
					}
				}
			}
		} catch (Exception e) {
			// failures leave the list as built so far
			Logger.exception("MainDialogFragment", e);
		}

		return accountList;
	}

	private Dialog restartDialog() {
		return new AlertDialog.Builder(getActivity())
				.setMessage(getActivity().getResources().getString(R.string.android_app_name) + " "
						+ getActivity().getResources().getString(R.string.restart))
				.setCancelable(false)
				.setPositiveButton(R.string.Confirm, new FragmentConfirmClickListener(this))
				.create();
	}

	private Dialog serverChangedDialog() {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.server_changed_title)
				.setMessage(R.string.server_changed_message)
				.setPositiveButton(android.R.string.ok,
						new ResetRegistrationListener(this))
				.setNegativeButton(android.R.string.cancel,
						new KeepRegistrationListener(this)).create();
	}

	private Dialog newVersionDialog() {
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.new_version_available).setCancelable(false)
				.setPositiveButton(R.string.Yes, new OpenStoreClickListener(this))
				.setNegativeButton("No", new UpdateDeclineListener(this))
				.setCancelable(false).setOnKeyListener(new KeyIgnoreListener(this)).create();
	}

	/**
	 * Opens this app's store page with request code 2. If no activity handles the market scheme,
	 * it falls back to the web URL with code 3.
	 */
	public void openStore() {

		try {
			startActivityForResult(
					new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ settings.getApplicationContext().getPackageName())), 2);
		} catch (ActivityNotFoundException anfe) {
			startActivityForResult(
					new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ settings.getApplicationContext().getPackageName())), 3);
		}
	}





	/**
	 * The privacy text is formatted with the company name and rendered from HTML, and
	 * LinkMovementMethod makes its links clickable. The ScrollView keeps long text reachable.
	 */
	private Dialog privacyDialog() {
		ScrollView scroll = new ScrollView(getActivity());
		TextView tv = new TextView(getActivity());
		tv.setText(Html.fromHtml(String.format(getResources().getString(R.string.Privacy_Short),
				getResources().getString(R.string.company_name))));
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setPadding(20, 0, 20, 0);
		tv.setBackgroundResource(R.color.white);
		tv.setOnClickListener(new PrivacyLinkClickListener(this, tv));
		scroll.addView(tv);
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.Consent).setView(scroll)
				.setPositiveButton(android.R.string.ok, new PrivacyDismissListener(this)).create();
	}

	private Dialog aboutDialog() {
		ScrollView scroll = new ScrollView(getActivity());
		TextView tv = new TextView(getActivity());
		tv.setText(Html.fromHtml(String.format(getResources().getString(R.string.About_Short),
				getResources().getString(R.string.company_name))));
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setPadding(20, 0, 20, 0);
		tv.setBackgroundResource(R.color.white);
		tv.setOnClickListener(new AboutTextClickListener(this, tv));
		scroll.addView(tv);
		return new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getString(R.string.about) + " Examplesoft").setView(scroll)
				.setPositiveButton(android.R.string.ok, new AboutDismissListener(this)).create();
	}

	private Dialog retryDialog() {

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.android_app_name)
				.setMessage(R.string.retry_message)
				.setPositiveButton(R.string.Retry, new DeclineClickListener(this))
				.setNegativeButton(R.string.Cancel, new BackClickListener(this))
				.setOnKeyListener(new BackKeyListener(this))
				.create();
	}

	/**
	 * Reuses the indeterminate progress dialog. Type 1048591 is 0x10000F, which carries bit
	 * 0x100000, so this dialog is never cancelable.
	 */
	private Dialog sendingDialog() {
		return progressDialog(R.string.sending);
	}

	private Dialog doneSendingDialog() {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.android_app_name)
				.setMessage(R.string.done_sending_profile_part_message)
				.setPositiveButton(android.R.string.ok, new DialogAgreeClickListener(this))
				.create();
	}
}
