/*
 * The Settings tab (also shown alone by LanteMexSettingsActivity). Its buttons open the account
 * settings dialog, check the server for a newer version, and show the privacy and about texts.
 * The update check runs on UpdateCheckThread, which reports through the static settings handler
 * (a NoticeDialogHandler tied to the resumed tab's activity): 1 shows a message, 2 a consent
 * dialog, 3 dismisses a dialog by tag. The live tab is kept in the static instance, so the main
 * screen can report account errors to it.
 */
package com.lantemex.agent.k;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import unnamed.AgentState;
import unnamed.ConsentDialogFragment;
import unnamed.NoticeDialogHandler;
import unnamed.ProgressFragment;
import unnamed.SettingsClickListener;
import unnamed.UpdateCheckThread;

public class LanteMexSettings extends SherlockFragment {

	/**
	 * The settings tab created last, cleared when it is destroyed.
	 */
	public static LanteMexSettings instance = null;
	private static final NoticeDialogHandler settingsHandler = new NoticeDialogHandler();
	private AgentState session;

	public static AgentState getSession(LanteMexSettings settings) {
		return settings.session;
	}

	public static Handler getSettingsHandler() {
		return settingsHandler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		session = AgentState.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settings_page, container, false);
		SettingsClickListener listener = new SettingsClickListener(this);
		view.findViewById(R.id.settingsAccounts).setOnClickListener(listener);
		view.findViewById(R.id.settingsUpdate).setOnClickListener(listener);
		view.findViewById(R.id.settingsPrivacy).setOnClickListener(listener);
		view.findViewById(R.id.settingsAbout).setOnClickListener(listener);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		settingsHandler.setActivity((SherlockFragmentActivity) getActivity());
		settingsHandler.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		settingsHandler.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Runs the action of the settings button with the given id.
	 */
	public void onItemClicked(int viewId) {
		switch (viewId) {
		case R.id.settingsAccounts:
			ConsentDialogFragment.createInstance(6).show(getFragmentManager(), "dialog");
			break;
		case R.id.settingsUpdate:
			ProgressFragment.newInstance(R.string.checking_for_update).show(getFragmentManager(), "pbar");
			new UpdateCheckThread(this).start();
			break;
		case R.id.settingsPrivacy:
			ConsentDialogFragment.createInstance(13).show(getFragmentManager(), "dialog");
			break;
		case R.id.settingsAbout:
			ConsentDialogFragment.createInstance(17).show(getFragmentManager(), "dialog");
			break;
		default:
			break;
		}
	}

	/**
	 * No on the new-version dialog shown from this tab: nothing more to do.
	 */
	public void onUpdateDeclined() {
	}

	/**
	 * A new account could not be registered with the server.
	 */
	public void showAccountConnectionError() {
		settingsHandler.sendMessage(settingsHandler.obtainMessage(1, R.string.opt_in_connection_error, 0));
	}

	/**
	 * Adding an account gave no account back.
	 */
	public void showAccountError() {
		settingsHandler.sendMessage(settingsHandler.obtainMessage(1, R.string.account_add_error, 0));
	}
}
