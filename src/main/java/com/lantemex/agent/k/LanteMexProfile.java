/*
 * Shows a device profile as an expandable list of sections, lets the user pick which sections to
 * include, and sends the chosen profile to a server. initView builds the screen from the intent
 * extras: the "selector" map, which decides which groups appear, and the mode and reference
 * values. Expanding a group runs onItemExpanded and then loadSection, which starts one loader
 * thread per group. Those loaders call back into the static JSON helpers here, which post row
 * changes onto the list view's UI thread. Sending runs through the static
 * sendFirstPart/sendSecondPart methods, guarded by a static lock and by the send state in
 * AgentState. Most state is held in static fields so the helper classes can reach it, which means
 * setup or initView must run before any helper does.
 */
package com.lantemex.agent.k;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lantemex.agent.k.customControls.LanteMexExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AgentActivity;
import unnamed.BaseDialogFragment;
import unnamed.CcClient;
import unnamed.ConnectionErrorType;
import unnamed.ErrorDialogHandler;
import unnamed.AgentState;
import unnamed.DeviceUtil;
import unnamed.ProfileException;
import unnamed.ProfileStore;
import unnamed.Logger;
import unnamed.Callback;
import unnamed.PausableHandler;
import unnamed.ProfileManager;
import unnamed.ProgressFragment;
import unnamed.ProfileGroup;
import unnamed.ProfileExpandableAdapter;
import unnamed.ProfileChild;
import unnamed.LocationTracker;
import unnamed.LoadStorageInfoSectionThread;
import unnamed.LoadCpuSectionThread;
import unnamed.LoadMemorySectionThread;
import unnamed.LoadTelephonySectionThread;
import unnamed.LoadSecuritySectionThread;
import unnamed.LoadBackupSectionThread;
import unnamed.LoadAccountsSectionThread;
import unnamed.LoadAudioSectionThread;
import unnamed.LoadDisplaySectionThread;
import unnamed.LoadInputSectionThread;
import unnamed.LoadResourceSettingsThread;
import unnamed.LoadDateTimeSectionThread;
import unnamed.LoadBatterySectionThread;
import unnamed.LoadWifiSectionThread;
import unnamed.LoadBluetoothSectionThread;
import unnamed.LoadAccessibilitySectionThread;
import unnamed.LoadDeveloperSectionThread;
import unnamed.LoadSensorSectionThread;
import unnamed.LoadCameraSettingsThread;
import unnamed.LoadApplicationsSectionThread;
import unnamed.LoadFullLogThread;
import unnamed.GroupClickListener;
import unnamed.LoadSystemSectionThread;
import unnamed.LoadKoboInfoSectionThread;
import unnamed.LoadLocationSectionThread;
import unnamed.LoadVpnSectionThread;
import unnamed.LoadHardwareSectionThread;
import unnamed.LoadKoboAlarmSectionThread;
import unnamed.LoadKoboReadingModeSectionThread;
import unnamed.NotifyAdapterRunnable;
import unnamed.PinnedScrollListener;
import unnamed.ProfileGroupExpandListener;
import unnamed.ProfileGroupCollapseListener;
import unnamed.ProfileHeaderTouchListener;
import unnamed.AddChildRunnable;
import unnamed.AddEmptyObjectRowRunnable;
import unnamed.AddEmptyArrayRowRunnable;
import unnamed.AddStringListRowRunnable;
import unnamed.AddSeparatorRunnable;
import unnamed.FirstPartThread;
import unnamed.SecondPartThread;
import unnamed.TutorialPollThread;
import unnamed.PromotionPollThread;
import unnamed.PromotionsRefreshThread;
import unnamed.TutorialPollWorker;
import unnamed.PromotionsRefreshWorker;
import unnamed.LocationUpdateHandler;
import unnamed.SendProfileClickListener;
import unnamed.DeviceInfoLoadThread;

public class LanteMexProfile extends AgentActivity {

	/**
	 * Static, so it outlives any one activity instance. onResume attaches it to the current
	 * activity and onDestroy detaches it again.
	 */
	private static PausableHandler lifecycleHandler = new ErrorDialogHandler();

	// Accessors used by the helper classes of this screen

	public static int getCompanyId(LanteMexProfile profile) {
		return profile.companyId;
	}

	public static CcClient getSender(LanteMexProfile profile) {
		return profile.sender;
	}

	/**
	 * Returns whatever view initView or setup stored last. It is null until one of them has run.
	 */
	public static LanteMexExpandableListView getListView() {
		return expandableListView;
	}

	public static String getRefId(LanteMexProfile profile) {
		return profile.refId;
	}

	public static HashMap getSelector() {
		return selector;
	}

	public static ProfileManager getProfileData() {
		return profileData;
	}

	public static ProfileExpandableAdapter getAdapter() {
		return adapter;
	}

	public static ProfileStore getProfileInfo() {
		return profileInfo;
	}

	public static void dismissSendDialog(LanteMexProfile profile) {
		profile.hideSendDialog();
	}

	public static void expandItem(LanteMexProfile profile, ProfileGroup group) {
		profile.onItemExpanded(group);
	}

	public static void deliverSendResult(LanteMexProfile profile, boolean lastResult) {
		profile.handleSendResult(lastResult);
	}

	/**
	 * Returns the value it was given so callers can use it inline. onItemExpanded polls this flag
	 * before it loads a section.
	 */
	public static boolean setDataLoaded(LanteMexProfile profile, boolean loaded) {
		profile.dataLoaded = loaded;
		return loaded;
	}

	public static int getMsgId(LanteMexProfile profile) {
		return profile.msgId;
	}

	public static ArrayList getItems() {
		return items;
	}

	public static ArrayList buildChildList(JSONObject jsonRoot) {
		return parseJsonItems(jsonRoot);
	}

	public static void displaySendDialog(LanteMexProfile profile) {
		profile.showSendDialog();
	}

	public static void appendJsonArray(ProfileGroup group, JSONArray jsonList) {
		addJsonArray(group, jsonList);
	}

	public static void appendJsonObject(ProfileGroup group, JSONObject jsonRoot) {
		addJsonObject(group, jsonRoot);
	}

	public static int[] getEmptyIntArray() {
		return emptyIntArray;
	}

	public static PausableHandler getLifecycleHandler() {
		return lifecycleHandler;
	}

	public static int[] getStateAttrs() {
		return stateAttrs;
	}

	public static void resetLoadingFlag(ProfileGroup group) {
		clearLoadingFlag(group);
	}

	public static AgentState getProfileState() {
		return profileState;
	}

	public static void appendLoadingRow(ProfileGroup group) {
		addLoadingRow(group);
	}

	/**
	 * Starts exactly one loader per group. The loading flag, checked and set under the group's
	 * monitor, marks a section as loading or loaded until clearLoadingFlag resets it. Old children
	 * are cleared first, so the adapter shows an empty section while the thread runs. A null group
	 * does nothing.
	 */
	public static void loadSection(Context context, ProfileGroup group) {
		if (group != null) {
			// The check and the set happen inside one lock, so two expands that race can't both
			// pass and start two threads for the same group.
			synchronized (group) {
				if (group.loading)
					return;
				group.loading = true;
				group.children.clear();
			}

			// Notifies the adapter right after the clear so it never draws the rows it just
			// dropped.
			adapter.notifyDataSetChanged();
			// Dispatches on the group's string resource id. An id with no case here starts no
			// thread and leaves loading set to true.
			switch (group.id) {
			case R.string.kobo_reading_mode:
				new LoadKoboReadingModeSectionThread(group).start();
				break;
			case R.string.kobo_alarm:
				new LoadKoboAlarmSectionThread(group).start();
				break;
			case R.string.system_properties:
				new LoadSystemSectionThread(group).start();
				break;
			case R.string.kobo_info:
				new LoadKoboInfoSectionThread(group).start();
				break;
			case R.string.location_info:
				new LoadLocationSectionThread(group).start();
				break;
			case R.string.vpn_settings:
				new LoadVpnSectionThread(group).start();
				break;
			case R.string.basic_device_info:
				new DeviceInfoLoadThread(context, group).start();
				break;
			case R.string.Storage_Information:
				new LoadStorageInfoSectionThread(group).start();
				break;
			case R.string.CPU_Information:
				new LoadCpuSectionThread(group).start();
				break;
			case R.string.Memory_Information:
				new LoadMemorySectionThread(group).start();
				break;
			case R.string.Mobile_Network_Settings:
				new LoadTelephonySectionThread(group).start();
				break;
			case R.string.Security_Settings:
				new LoadSecuritySectionThread(group).start();
				break;
			case R.string.Backup_Settings:
				new LoadBackupSectionThread(group).start();
				break;
			case R.string.Accounts_Sync_Settings:
				new LoadAccountsSectionThread(group).start();
				break;
			case R.string.Audio_Settings:
				new LoadAudioSectionThread(group).start();
				break;
			case R.string.Display_Settings:
				new LoadDisplaySectionThread(group).start();
				break;
			case R.string.Input_Settings:
				new LoadInputSectionThread(group).start();
				break;
			case R.string.Date_Time_Settings:
				new LoadDateTimeSectionThread(group).start();
				break;
			case R.string.Battery_Information:
				new LoadBatterySectionThread(group).start();
				break;
			case R.string.WiFi_Network_Settings:
				new LoadWifiSectionThread(group).start();
				break;
			case R.string.Bluetooth_Settings:
				new LoadBluetoothSectionThread(group).start();
				break;
			case R.string.Accessibility_Settings:
				new LoadAccessibilitySectionThread(group).start();
				break;
			case R.string.Developer_Options:
				new LoadDeveloperSectionThread(group).start();
				break;
			case R.string.Sensor_Settings:
				new LoadSensorSectionThread(group).start();
				break;
			case R.string.Camera_Settings:
				new LoadCameraSettingsThread(group).start();
				break;
			case R.string.Applications:
				new LoadApplicationsSectionThread(group).start();
				break;
			case R.string.Logs:
				new LoadFullLogThread(group).start();
				break;
			case R.string.hardware_tests:
				new LoadHardwareSectionThread(group).start();
				break;
			}
		}
	}
	
	/**
	 * Flattens one JSON level into name/value rows. Each name comes from itemNames when the key is
	 * mapped there and is the raw key otherwise, so itemNames must already be set. Nested values
	 * are kept as their JSON text. For example, {"os":"4.1"} with os mapped to "OS" gives a single
	 * row named "OS" with value "4.1". A key that fails to read is logged and skipped.
	 */
	private static ArrayList parseJsonItems(JSONObject jsonRoot) {
		ArrayList items = new ArrayList();
		// A null or empty object still yields one row, with a blank name and emptyValue, so the
		// section never ends up empty.
		if(jsonRoot == null || jsonRoot.length() == 0) {
			ProfileChild c = new ProfileChild();
			c.name = "";
			c.value = emptyValue;
			items.add(c);
		} else {
			Iterator<String> ii = jsonRoot.keys();
			while (ii.hasNext()) {
				try {
					String key = ii.next();
					ProfileChild c = new ProfileChild();
					if (itemNames.containsKey(key)) {
						c.name = (String) itemNames.get(key);
					} else {
						c.name = key;
					}
					c.value = jsonRoot.get(key).toString();
					items.add(c);
				} catch (JSONException ex) {
					Logger.logException("CCProfile", ex);
				}
			}
		}
		
		return items;
	}

	/**
	 * Type 3 marks a placeholder row. It is added to the list directly, not posted, so
	 * addJsonObject can find it as the last child and reuse it. Only the adapter refresh is posted
	 * to the UI thread.
	 */
	private static void addLoadingRow(ProfileGroup group) {
		ProfileChild loadingRow = new ProfileChild();
		loadingRow.type = 3;
		group.children.add(loadingRow);
		expandableListView.post(new NotifyAdapterRunnable());
	}

	/**
	 * Turns a JSON object into rows, recursing into nested objects and arrays so their rows come
	 * right after the row of the key that holds them. Every change is posted to the list view, and
	 * posted runnables run in the order they were posted, so the rows appear in key order with the
	 * nested content after its parent.
	 */
	private static void addJsonObject(ProfileGroup group,JSONObject jsonRoot) {
		ArrayList items = group.children;
		if (jsonRoot == null|| jsonRoot.length() == 0) {
			ProfileChild c = new ProfileChild();
			c.name = "";
			c.value = emptyValue;
			expandableListView.post(new AddEmptyObjectRowRunnable(items, c));
		} else {
			Iterator<String> ii = jsonRoot.keys();
			// A trailing loading row is reused for the first entry
			ProfileChild loadingChild = null;
			// Looks only at the last child. It is reused only when addLoadingRow left it there
			// with type 3.
			if (items.size() > 0) {
				loadingChild = (ProfileChild) items.get(items.size() - 1);
				if (loadingChild.type != 3)
					loadingChild = null;
			}

			while (ii.hasNext()) {
				Object o = null;
				ProfileChild c = null;
				// The first key fills the reused placeholder in place. Every later key gets a
				// fresh child.
				if (loadingChild != null) {
					c = loadingChild;
				} else {
					c = new ProfileChild();
				}
				
				try {
					String key = ii.next();
					// Keys listed in expandedKeys set the marked flag on their row. onItemExpanded
					// fills that map through DeviceUtil.putBasicInfo, and setup can fill it too.
					if(expandedKeys.containsKey(key)) {
						c.marked=true;
					}
					
					if (itemNames.containsKey(key)) {
						c.name = (String) itemNames.get(key);
					} else {
						c.name = key;
					}

					o = jsonRoot.get(key);
					// Objects and arrays both become type 1 rows with no value. Their content
					// follows as separate rows through the recursion further down.
					if (o instanceof JSONObject) {
						c.type = 1;
					} else if (o instanceof JSONArray) {
						c.type = 1;
					} else {
						c.type = 2;
						// An empty scalar is shown as emptyValue so the row never looks blank.
						if (o.toString().length() < 1) {
							c.value = emptyValue;
						} else {
							c.value = o.toString();
						}
					}

					// Because the row already sits in the list, a reused placeholder posts
					// NotifyAdapterRunnable instead of AddChildRunnable. loadingChild is nulled
					// so later keys are added as new rows.
					if (loadingChild != null) {
						loadingChild = null;
						expandableListView.post(new NotifyAdapterRunnable());
					} else {
						expandableListView.post(new AddChildRunnable(items, c));
					}

					// The recursion comes after the parent row is posted, which keeps the nested
					// rows below it.
					if (o instanceof JSONObject) {
						addJsonObject(group,(JSONObject) o);
					} else if (o instanceof JSONArray) {
						addJsonArray(group,(JSONArray) o);
						// A separator follows an array only when more keys remain. For example,
						// with key a holding an array and key b holding a scalar, the rows are a,
						// then the array's rows, then a separator, then b.
						if(ii.hasNext()) {
							addSeparator(group.children);
						}
					}
				} catch (JSONException ex) {
					Logger.logException("CCProfile", ex);
				}
			}
		}
	}

	/**
	 * The type of the first element decides how the array is handled. Objects have their keys
	 * appended with a separator between each pair of objects. Strings are joined into one row,
	 * each followed by a newline, so ["a","b"] gives "a\nb\n". Any other element type adds
	 * nothing. A null or empty array adds one row holding emptyValue.
	 */
	private static void addJsonArray(ProfileGroup group,JSONArray jsonList) {
		ArrayList items = group.children;
		if(jsonList == null || jsonList.length() == 0) {
			ProfileChild c = new ProfileChild();
			c.name = "";
			c.value = emptyValue;
			expandableListView.post(new AddEmptyArrayRowRunnable(items,c));
			return;
		}
		Object o;
		try {
			// If the first element can't be read, the method returns without adding rows.
			o = jsonList.get(0);
		} catch (JSONException e) {
			return;
		}
		if (o instanceof JSONObject) {
			try {
				addJsonObject(group,(JSONObject) jsonList.get(0));
			} catch (JSONException ex) {
				Logger.logException("CCProfile", ex);
			}
			// Starts at index 1 because object 0 was added above. A separator goes before each
			// later object, so n objects give n-1 separators.
			for (int i = 1; i < jsonList.length(); i++) {
				try {
					JSONObject j = (JSONObject) jsonList.get(i);
					addSeparator(items);
					addJsonObject(group,j);
				} catch (JSONException ex) {
					Logger.logException("CCProfile", ex);
				}
			}
		} else if (o instanceof String) {
			// The joined string row gets no name here, only the accumulated value.
			ProfileChild c = new ProfileChild();
			c.value = "";
			for (int i = 0; i < jsonList.length(); i++) {
				try {
					String s = jsonList.getString(i);
					c.value += s + "\n";
				} catch (JSONException ex) {
					Logger.logException("CCProfile", ex);
				}
			}
			
			expandableListView.post(new AddStringListRowRunnable(items,c));
			
			
		}
	}

	/**
	 * A blank row with an empty name and value, posted so it lands in order with the rows around
	 * it.
	 */
	private static void addSeparator(ArrayList items) {
		ProfileChild c = new ProfileChild();
		c.name = "";
		c.value = "";
		expandableListView.post(new AddSeparatorRunnable(items, c));
	}

	/**
	 * These static fields belong to the process, not to any one activity, so each new instance or
	 * each call to setup overwrites them for every helper.
	 */
	private static AgentState profileState = null;
	
	/**
	 * The list of groups. It survives a configuration change through
	 * onRetainCustomNonConfigurationInstance.
	 */
	private static ArrayList items = null;
	private static ProfileExpandableAdapter adapter;
	/**
	 * Set in initView and in setup, from R.string.empty. It stands in for empty JSON values.
	 */
	private static String emptyValue;
	private CcClient sender;
	private int companyId;
	private String refId;
	/**
	 * Maps JSON keys to display labels. onItemExpanded replaces it from profileState's device-info map
	 * each time a group is expanded.
	 */
	private static HashMap itemNames;
	private static HashMap expandedKeys;
	/**
	 * Maps a section key to an Integer choice. buildItems treats 1 as included, 0 as shown but
	 * unchecked, 2 as shown but disabled, and a missing key as a group to leave out.
	 */
	private static HashMap selector;
	private static ProfileManager profileData = null;
	private static ProfileStore profileInfo = null;
	private LayoutInflater layoutInflater;
	private int mode;
	private int backAction;
	
	
	private ActionBar actionBar;

	/**
	 * Stays -1 when the intent carries no msgId.
	 */
	private int msgId = -1;

	private String logQuery="";

	private int logQueryLimit=0;
	/**
	 * Stays false until the names have loaded, signalled through setDataLoaded. onItemExpanded
	 * blocks until it turns true.
	 */
	private boolean dataLoaded = false;
	private boolean fieldsLoaded = false;
	private static LanteMexExpandableListView expandableListView;
	/**
	 * The window-focused and pressed state attributes, exposed through getStateAttrs.
	 */
	private static final int[] stateAttrs = { android.R.attr.state_window_focused,	android.R.attr.state_pressed };
	private LocationTracker locationTracker;
	private static final int[] emptyIntArray = new int[0];
	
	/**
	 * Static, so at most one first-part send runs at a time across all instances. tryLock means a
	 * second caller returns at once instead of waiting.
	 */
	private static Lock sendLock = new ReentrantLock();
	/**
	 * Kept in the saved instance state so the diagnostics screen is not opened again after the
	 * activity is recreated.
	 */
	private boolean diagnosticsComplete = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("CCProfile", "onCreate");
		// An activity opened from recents starts the main screen on tab page 1 and finishes
		// itself.
		if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
			Logger.d("CCProfile", "Launched from history! Closing");
			Intent intent = new Intent(this, LanteMexMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("tabpage", 1);
			startActivity(intent);
			this.finish();
		}
		// Restores the flag before initView, which reads it to decide whether to open diagnostics.
		if(savedInstanceState != null) {
			diagnosticsComplete = savedInstanceState.getBoolean("isDiagnosticsComplete");
		}
		initView(this.getIntent().getExtras());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.d("CCProfile","Saving instance state");
		outState.putBoolean("isDiagnosticsComplete", diagnosticsComplete);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.d("CCProfile", "New intent...");
		// Keeps the new intent as the activity's own and rebuilds the whole screen from its extras.
		setIntent(intent);
		initView(this.getIntent().getExtras());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.d("CCProfile", "onStop()");
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The activity is attached before resume so that messages held back while paused reach
		// this instance.
		lifecycleHandler.setActivity(this);
		lifecycleHandler.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		lifecycleHandler.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches so the handler does not keep a reference to the destroyed activity.
		lifecycleHandler.setActivity(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getSupportMenuInflater().inflate(R.menu.profile, menu);
		Resources resources = this.getResources();
		// When the allow_snapshot resource is false, the menu entry for saved profiles is hidden.
		boolean allowSnapshots = resources.getBoolean(R.bool.allow_snapshot);
		if(!allowSnapshots) {
			MenuItem item = menu.findItem(R.id.menu_use_saved);
			if(item != null) {
				item.setVisible(false);
			}
		}
	    return true;
	}
	
	/**
	 * Builds the screen in a fixed order. The content view must be set before any findViewById,
	 * the selector before the diagnostics check and buildItems, and header and footer views before
	 * setAdapter, which older ListView versions require. The intent extras must be non-null,
	 * because they are read without a check.
	 */
	void initView(Bundle extras) {
		Logger.d("CCProfile","Initializing");
		Resources resources = getResources();
		try {
			// Location tracking starts unless this is the community version. Any failure there is
			// logged and ignored so the screen still builds.
			if(!resources.getBoolean(R.bool.community_version)) {
				locationTracker = LocationTracker.getInstance(this);
				locationTracker.registerListener();
			}
		} catch(Exception ex) {
			Logger.d("CCProfile","Can not start location");
		}
		actionBar = this.getSupportActionBar();
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.Profile);
		this.setContentView(R.layout.profile);
		
		layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		profileState = AgentState.getInstance();
		emptyValue = getString(R.string.empty);
		initSelector();
		
		// Opens diagnostics only when diag_tests is set to 1 and no result has been recorded yet.
		// The result comes back in onActivityResult under request code 100.
		if(!diagnosticsComplete && selector.containsKey("diag_tests") && (Integer)selector.get("diag_tests") == 1) {
			Intent i = new Intent(this, LanteMexDiagnostics.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("intentType", 2);
			startActivityForResult(i, 100);
		}
		
		// An empty device-info map means the item names have not loaded yet. In that case a loader is
		// started and expansion waits through dataLoaded.
		if(profileState.getDeviceInfo().isEmpty()) {
			dataLoaded = false;
			new LoadResourceSettingsThread(this, resources).start();
		} else {
			dataLoaded = true;
		}

		// After a rotation, the groups kept by onRetainCustomNonConfigurationInstance are reused
		// instead of being rebuilt from the selector.
		Object data = this.getLastCustomNonConfigurationInstance();
		if (data != null) {
			items = (ArrayList) data;
		} else {
			items = buildItems(this, selector);
		}
		
		adapter = new ProfileExpandableAdapter(this, items, selector);
		
        expandableListView = (LanteMexExpandableListView) findViewById(R.id.listView);
        View headerView = layoutInflater.inflate(R.layout.profile_header, null);
		TextView disclaimer = (TextView)headerView.findViewById(R.id.textDisclamer);
		String disText = resources.getString(R.string.disclaimer);
		disText = String.format(disText, resources.getString(R.string.android_app_name));
        disclaimer.setText(disText);
        View footerView = layoutInflater.inflate(R.layout.profile_footer, null);
        TextView headerTxt;
        expandableListView.setItemsCanFocus(true);
        // When a last question exists, the header shows that question and its answer. Otherwise it
        // shows the disclaimer text.
        if(profileState.getLastQuestion() != null) {
        	View askHeaderView = layoutInflater.inflate(R.layout.profile_header_ask, null);
        	expandableListView.addHeaderView(askHeaderView);
        	headerTxt = (TextView) expandableListView.findViewById(R.id.txtQuestionAsk);
        	headerTxt.setText(profileState.getLastQuestion() + " " + profileState.getLastAnswer());
        } else {
        	expandableListView.addHeaderView(headerView);
        }
        expandableListView.addFooterView(footerView);

		expandableListView.setAdapter(adapter);
		
		// A separate profile_item view that serves as the pinned header drawn over the list. Its
		// title and checkbox are handed to the scroll and touch listeners below.
		View inner = layoutInflater.inflate(R.layout.profile_item, expandableListView, false);
		headerTxt = (TextView) expandableListView.findViewById(R.id.txtHeader);
		TextView grpName = (TextView) expandableListView.findViewById(R.id.txtCompanyName);
		TextView headerTitle = (TextView) inner.findViewById(R.id.txtName);
		CheckBox headerCheckBox = (CheckBox) inner.findViewById(R.id.cb);
		View clickable = inner.findViewById(R.id.headerInner);
		clickable.setOnClickListener(new GroupClickListener(this, inner));
		
		expandableListView.setOnScrollListener(new PinnedScrollListener(this, inner, headerTitle, headerCheckBox));
		
		expandableListView.setOnGroupExpandListener(new ProfileGroupExpandListener(this));
		expandableListView.setOnGroupCollapseListener(new ProfileGroupCollapseListener(this));
		// Raw pixel values carry no MeasureSpec mode bits, so they are read as UNSPECIFIED and the
		// checkbox measures at its natural size. That width is then passed to the pinned-header
		// touch listener.
		headerCheckBox.measure(DeviceUtil.dpToPx(this, 50),DeviceUtil.dpToPx(this, 50));
		int cbWidth = headerCheckBox.getMeasuredWidth();

		expandableListView.setPinnedHeader(inner);
		expandableListView.setOnPinnedHeaderTouch(new ProfileHeaderTouchListener(this, cbWidth, headerCheckBox, clickable));
		
        // Replaces any profileData and profileInfo that setup stored with the ones held in the
        // shared state.
        profileData = profileState.getProfileManager();
        
		profileInfo = profileData.getStore();
		

		// A missing mode reads as 0 and falls to the default branch below, which leaves the
		// company name unset.
		mode = extras.getInt("mode");
		backAction = extras.getInt("back_action",0);
		msgId = extras.getInt("msgId",-1);
		companyId = extras.getInt("companyId");
		refId = extras.getString("ref");
		String hText = extras.getString("headerTxt");
		logQuery = extras.getString("logQuery");
		logQueryLimit = extras.getInt("logQueryLim", logQueryLimit);
		if(logQuery == null) {
			logQuery = "";
		}
		profileInfo.setLogQuery(logQuery, logQueryLimit);
		
		// Any headerTxt extra hides the company name view.
		if(hText !=  null)
			grpName.setVisibility(View.GONE);
		
		if(profileState.getLastQuestion() != null) {
			headerTxt.setText(R.string.ask_top_notice);
		}
		// Modes 1 and 2 both show the company name from shared state.
		switch (mode) {
		case 1:
			grpName.setText(profileState.getCompanyName());
			break;
		case 2:
			grpName.setText(profileState.getCompanyName());
			break;
		default:
		}

		

		sender = profileState.getServerClient();

		String privacy = this.getString(R.string.privacy_url);
		String privacyPolicy = this.getString(R.string.view_the_privacy_policy);
		privacyPolicy = String.format(privacyPolicy, this.getString(R.string.android_app_name));
		
		TextView privacyText = (TextView) this.findViewById(R.id.textPrivacyPolicy);
		// Built as an HTML anchor. LinkMovementMethod is what lets a tap on it open the link.
		privacyText.setText(Html.fromHtml("<a href=\"" + privacy + "\">" + privacyPolicy + "</a>" ));
		privacyText.setMovementMethod(LinkMovementMethod.getInstance()); 
		

	}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
	    return items;
	}
	
	/**
	 * With a null selector, every group is included with ProfileGroup's default state.
	 */
	public static ArrayList buildDefaultItems(Context context) {
		return buildItems(context, null);
	}
	
	/**
	 * The LinkedHashMap fixes the order of the groups. With a selector, each key's Integer choice
	 * decides the group's state. For example, {"cpu_info":1,"device_info":2} gives device_info
	 * disabled followed by cpu_info normal, and every other group is left out.
	 */
	public static ArrayList buildItems(Context context, HashMap selector) {
		ArrayList groups = new ArrayList();
		
		Map<String, Integer> names = new LinkedHashMap<String, Integer>();
		names.put("device_info", R.string.basic_device_info);
		names.put("storage_info", R.string.Storage_Information);
		names.put("cpu_info", R.string.CPU_Information);
		names.put("memory_info", R.string.Memory_Information);
		names.put("mobile_settings", R.string.Mobile_Network_Settings);
		names.put("security_settings", R.string.Security_Settings);
		names.put("backup_settings", R.string.Backup_Settings);
		names.put("accounts", R.string.Accounts_Sync_Settings);
		names.put("audio_settings", R.string.Audio_Settings);
		names.put("display_settings", R.string.Display_Settings);
		names.put("input_settings", R.string.Input_Settings);
		names.put("date_time_settings", R.string.Date_Time_Settings);
		names.put("battery_info", R.string.Battery_Information);
		names.put("wifi_settings", R.string.WiFi_Network_Settings);
		names.put("btooth_settings", R.string.Bluetooth_Settings);
		names.put("access_settings", R.string.Accessibility_Settings);
		names.put("developer_settings", R.string.Developer_Options);
		names.put("sensor_settings", R.string.Sensor_Settings);
		names.put("camera_settings", R.string.Camera_Settings);
		names.put("applications", R.string.Applications);
		names.put("logs", R.string.Logs);
		names.put("sys_props", R.string.system_properties);
		names.put("kobo_info", R.string.kobo_info);
		names.put("location_info", R.string.location_info);
		names.put("vpn_settings", R.string.vpn_settings);
		names.put("diag_tests", R.string.hardware_tests);
		names.put("kobo_alarm", R.string.kobo_alarm);
		names.put("kobo_reading_mode", R.string.kobo_reading_mode);
		
		if(selector == null) {
			Iterator it = names.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry<String, Integer> pairs = (Map.Entry<String, Integer>) it.next();
		        groups.add(new ProfileGroup(context, pairs.getValue(), pairs.getKey()));
		    }
		} else {
			Iterator it = names.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry<String, Integer> pairs = (Map.Entry<String, Integer>) it.next();
		        // -1 marks a key that is absent from the selector, and the default case drops it.
		        // Values must be Integer, or the cast throws.
		        int choice = -1;
		        if(selector.containsKey(pairs.getKey())) {
		        	choice = (Integer) selector.get(pairs.getKey());
		        }
		        switch(choice) {
		        case 2:
		        	ProfileGroup pg = new ProfileGroup(context, pairs.getValue(), pairs.getKey());
		        	pg.enabled = false;
		        	groups.add(pg);
		        	break;
		        case 1:
		        	groups.add(new ProfileGroup(context, pairs.getValue(), pairs.getKey()));
		        	break;
		        case 0:
		        	pg = new ProfileGroup(context, pairs.getValue(), pairs.getKey());
		        	pg.checked = false;
		        	groups.add(pg);
		        	break;
		        default: break;
		        }
		    }
		}
		
		return groups;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = true;
		switch(item.getItemId()) {
		case R.id.menu_use_saved:
			SharedPreferences preferences = profileState.getSharedPreferences();
			int deviceInfoCount = 0;
			try{
				deviceInfoCount = preferences.getInt("device_info_count",0);
			} catch (Exception ex) {
				Logger.logException("CCProfile", ex);
			}
			// device_info_count is the number of saved profiles. Labels are numbered from 1, and a
			// count of 0 shows no dialog.
			if(deviceInfoCount != 0) {
				CharSequence array[] = new CharSequence[deviceInfoCount];
				for(int i = 0; i < deviceInfoCount; i++) {
					array[i] = String.format(getString(R.string.profile_number), i+1);
				}
	
				
				AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.select_a_profile)
				.setItems(array, new SendProfileClickListener(this, preferences))
				.create();
				dialog.show();
			}
			break;
		case android.R.id.home:
			// A back_action of 1 just finishes. Otherwise modes 1 and 2 clear the stack back to
			// the main screen on tab page 1.
			if(backAction == 1){
				finish();
			} else {
 				switch (mode) {
				case 1: 
				case 2: 
					Intent i = new Intent(this, LanteMexMain.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("tabpage", 1);
					startActivity(i);
					finish();
					break;
				default: 
					finish();
				} 
 			}
			break;
		default:
			success = super.onOptionsItemSelected(item);
			break;
		}
		
		return success;
	}

	/**
	 * Takes the "selector" map from the extras. Without one, it builds a default in which
	 * device_info is shown but disabled (2) and most other sections are included (1). diag_tests
	 * is absent from the default, so the default never opens diagnostics. Reading mode and alarm
	 * are always forced to 1, even in a supplied map.
	 */
	public void initSelector() {
		Bundle extras = this.getIntent().getExtras();
		selector = (HashMap) extras.getSerializable("selector");
		if (selector == null) {
			selector = new HashMap();
			selector.put("device_info", 2);
			selector.put("storage_info", 1);
			selector.put("cpu_info", 1);

			selector.put("mobile_settings", 1);

			selector.put("accounts", 1);
			selector.put("audio_settings", 1);
			selector.put("display_settings", 1);
			selector.put("input_settings", 1);
			selector.put("battery_info", 1);
			selector.put("wifi_settings", 1);
			selector.put("btooth_settings", 1);
			selector.put("camera_settings", 1);
			selector.put("access_settings", 1);
			selector.put("applications", 1);
			selector.put("logs", 1);
			selector.put("memory_info", 1);
			selector.put("backup_settings", 1);
			selector.put("security_settings", 1);
			selector.put("date_time_settings", 1);
			selector.put("developer_settings", 1);
			selector.put("sensor_settings", 1);
			selector.put("sys_props", 1);
			selector.put("kobo_info", 1);
			selector.put("location_info", 1);
			selector.put("vpn_settings", 1);
		} else {
			Logger.d("Selector in Profile", selector.toString());
		}
		selector.put("kobo_reading_mode", 1);
		selector.put("kobo_alarm", 1);
	}

	private void onItemExpanded(ProfileGroup group) {
		HashMap<String, String> tracking = new HashMap<String, String>();
		tracking.put("Expanded Item", group.name);
		Logger.d("Profile Page", "Expanded item:" + group.name);
		// Wait until the item names have been loaded
		if (!dataLoaded) {
			// Blocks the calling thread, sleeping 100 ms between checks until dataLoaded becomes
			// true. An interrupt is logged and the loop keeps waiting.
			while (!dataLoaded) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Logger.logException("CCProfile", e);
				}
			}
		}
		
		// While fieldsLoaded is false, expandedKeys is rebuilt from DeviceUtil.putBasicInfo on
		// every expand.
		if(!fieldsLoaded) {
			expandedKeys = new HashMap();
			DeviceUtil.putBasicInfo(expandedKeys, this.getResources());
		}

		// Refreshed before loadSection because the JSON helpers read itemNames for their labels.
		itemNames = profileState.getDeviceInfo();

		loadSection(this, group);
	}

	/**
	 * Fills the static state the JSON helpers need, so they can run when this activity was never
	 * opened.
	 */
	public static void setup(Context context, ProfileExpandableAdapter inAdapter, HashMap inItemNames, HashMap inExpandedKeys, ProfileManager pData, LanteMexExpandableListView inList) {
		emptyValue = context.getString(R.string.empty);
		adapter = inAdapter;
		itemNames = inItemNames;
		expandedKeys = inExpandedKeys;
		profileData = pData;
		profileInfo = pData.getStore();
		expandableListView = inList;
	}

	/**
	 * Uses the same monitor as loadSection, so the next expand of this group reloads it.
	 */
	private static void clearLoadingFlag(ProfileGroup group) {
		synchronized (group) {
			if (group.loading)
				group.loading = false;
		}
	}

	/**
	 * In mode 3 the method returns result 1 and finishes without sending. Otherwise it shows the
	 * progress dialog and starts FirstPartThread. The outcome comes back through
	 * deliverSendResult and handleSendResult.
	 */
	public void profileAccount(View view) {
		if (mode == 3) {
			setResult(1);
			finish();
		} else {		
			Map tracking = new HashMap();
			for(String itemKey : (Set<String>) selector.keySet()) {
				if(((Integer) selector.get(itemKey)) == 1) {
					tracking.put("User Selected Item", itemKey);
				}
			}
			
			Logger.d("CCProfile", "selector before sending:" + selector.toString());
			Logger.d("CCProfile", "profiler to send before sending:" + profileInfo.toString());
			
			showSendDialog();
			new FirstPartThread(this).start();
		}

	}

	private void showSendDialog() {
		// The "pbar" tag is how hideSendDialog finds this dialog again.
		ProgressFragment.newInstance(R.string.sending).show(getSupportFragmentManager(), "pbar");
	}
	
	private void hideSendDialog() {
		DialogFragment progressDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("pbar");
		if(progressDialog != null) {
			// Dismissing while allowing state loss avoids an exception when the result arrives
			// after the state has been saved.
			progressDialog.dismissAllowingStateLoss();
		}
	}

	/**
	 * On failure, the progress dialog is dismissed and a connection error is shown. On success,
	 * SecondPartThread starts, the final screen opens with scntype 2 and the refId, and this
	 * activity finishes.
	 */
	private void handleSendResult(boolean lastResult) {
		if(!lastResult) {
			hideSendDialog();
			showErrorDialog(String.format(getString(R.string.error_connection_failed), getString(R.string.android_app_name)));
		} else {
			(new SecondPartThread(this)).start();
			
			Intent i = new Intent(this.getApplicationContext(),LanteMexFinalScreen.class);
			i.putExtra("scntype", 2);
			i.putExtra("refId", this.refId);
			startActivity(i);
			hideSendDialog();
			finish();
		}	
	}
	
	/**
	 * The AgentState send state serves as a stage marker: 0 for idle, 1 while the first part is
	 * sending, 2 once it is sent, and 3 during the second part. A non-zero count, or a lock
	 * already held, makes the method return without sending. The finally block resets the count to
	 * 0 and releases the lock even on success. Any exception is logged and rethrown as a
	 * ProfileException of type INVALID_RESPONSE. The static selector is used, not a parameter.
	 */
	public static void sendFirstPart(Context context, int companyId, String refId, ProfileManager pData, CcClient cClient, Callback callback) throws ProfileException {
		profileState = AgentState.getInstance();
		if(profileState.getProfileSendState() != 0) {
			Logger.error("CCProfile", "Error! Profile sending already in progress. Use LanteMexState.getSendProfileStatus() to check send status before attempting to send a profile");
		} else {
			Logger.d("CCProfile", "Attempting to obtain the profile lock to send first part");
			if (sendLock.tryLock()) {
				profileState.setProfileSendState(1);
				pData.getStore().prepareForSend();
				try {
					Logger.d("CCProfile", "Sending first part");
					cClient.sendProfile(companyId, refId, selector, pData);
					Logger.d("CCProfile", "First part sent. Checking if logs should be sent...");
					profileState.setLastRefId(refId);	
					profileState.resetStartTime();
					// Logs are sent only when fulllog_profile is present and greater than 0.
					if(selector.containsKey("fulllog_profile") && ((Integer) selector.get("fulllog_profile")) > 0) {
						cClient.sendLogs(refId, companyId, true);
					}
					profileState.setProfileSendState(2);
					Logger.d("CCProfile", "Calling callback.");
					callback.onComplete();
				} catch (Exception e) {
					Logger.logException("CCProfile", e);
					throw new ProfileException("Invalid/empty response.", new Exception("Invalid/empty response"), ConnectionErrorType.INVALID_RESPONSE);
				} finally {
					profileState.setProfileSendState(0);
					sendLock.unlock();
				}
				// The throw in the catch skips these lines, so the follow-up threads start only
				// after a successful send, once the lock is released.
				new TutorialPollThread().start();
				new PromotionPollThread().start();
				new PromotionsRefreshThread().start();
			}
		}
	}

	/**
	 * Refuses only while the count is 3. A count of 0 is restored only when sendSecondProfilePart
	 * returns normally, and after that the callback runs and the message list is reloaded through
	 * LanteMexMain.instance.
	 */
	public static void sendSecondPart(int companyId, String refId, CcClient cClient, ProfileManager pData, Callback callback) throws ProfileException {
		profileState = AgentState.getInstance();
		if(profileState.getProfileSendState() == 3) {
			Logger.error("CCProfile", "Error! Profile sending already in progress. Using LanteMexState.getSendProfileStatus() to check send status before attempting to send a profile");
		} else {
			Logger.d("CCProfile", "Sending second part");
			profileState.setProfileSendState(3);
			try {
				cClient.sendSecondProfilePart(companyId, refId, pData, selector);
			} catch (Exception e) {
				Logger.logException("CCProfile", e);
				throw new ProfileException("Invalid/empty response.", new Exception("Invalid/empty response"), ConnectionErrorType.INVALID_RESPONSE);
			}
			profileState.setProfileSendState(0);
			Logger.d("CCProfile", "Second part of the profile sent. Calling callback.");
			callback.onComplete();
			LanteMexMessages.reloadMessages(LanteMexMain.instance);
			LanteMexMessages.refreshMessageList(LanteMexMain.instance);									
		}
	}

	/**
	 * Same flow as sendFirstPart, but the selector parameter hides the static field for both the
	 * send and the fulllog_profile check. On success it starts only the tutorials poll
	 * and the fixes refresh.
	 */
	public static void sendFirstPartWithSelector(HashMap selector, Context context, int companyId, String refId, ProfileManager pData, CcClient cClient, Callback callback) throws ProfileException {
		profileState = AgentState.getInstance();
		if(profileState.getProfileSendState() != 0) {
			Logger.error("CCProfile", "Error! Profile sending already in progress. Use LanteMexState.getSendProfileStatus() to check send status before attempting to send a profile");
		} else {
			Logger.d("CCProfile", "Attempting to obtain the profile lock to send first part");
			if (sendLock.tryLock()) {
				profileState.setProfileSendState(1);
				pData.getStore().prepareForSend();
				try {
					Logger.d("CCProfile", "Sending first part");
					cClient.sendProfile(companyId, refId, selector, pData);
					Logger.d("CCProfile", "First part sent. Checking if logs should be sent...");
					profileState.setLastRefId(refId);
					profileState.resetStartTime();
					if(selector.containsKey("fulllog_profile") && ((Integer) selector.get("fulllog_profile")) > 0) {
						cClient.sendLogs(refId, companyId, true);
					}
					profileState.setProfileSendState(2);
					Logger.d("CCProfile", "Calling callback.");
					callback.onComplete();
				} catch (Exception e) {
					Logger.logException("CCProfile", e);
					throw new ProfileException("Invalid/empty response.", new Exception("Invalid/empty response"), ConnectionErrorType.INVALID_RESPONSE);
				} finally {
					profileState.setProfileSendState(0);
					sendLock.unlock();
				}
				new TutorialPollWorker().start();
				new PromotionsRefreshWorker().start();
			}
		}
	}
	
	/**
	 * Same as sendSecondPart with the given selector, but it does not reload the messages.
	 */
	public static void sendSecondPartWithSelector(HashMap selector, int companyId, String refId, CcClient cClient, ProfileManager pData, Callback callback) throws ProfileException {
		profileState = AgentState.getInstance();
		if(profileState.getProfileSendState() == 3) {
			Logger.error("CCProfile", "Error! Profile sending already in progress. Using LanteMexState.getSendProfileStatus() to check send status before attempting to send a profile");
		} else {
			Logger.d("CCProfile", "Sending second part");
			profileState.setProfileSendState(3);
			try {
				cClient.sendSecondProfilePart(companyId, refId, pData, selector);
			} catch (Exception e) {
				Logger.logException("CCProfile", e);
				throw new ProfileException("Invalid/empty response.", new Exception("Invalid/empty response"), ConnectionErrorType.INVALID_RESPONSE);
			}
			profileState.setProfileSendState(0);
			Logger.d("CCProfile", "Second part of the profile sent. Calling callback.");
			callback.onComplete();	
		}
	}

	/**
	 * Skips the send when location_info is present and not 1, or when neither the network nor the
	 * GPS provider is enabled. An absent key counts as selected. Otherwise LocationUpdateHandler is
	 * attached, and the listener is registered only when profileState is not verbose.
	 */
	public static void sendLocation(Context context, int companyId, String refId, ProfileManager pData, CcClient sender) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		if((selector.containsKey("location_info") && (Integer)selector.get("location_info") !=1) || (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
			Logger.d("CCProfile", "location not selected");
		} else {
			try {
				LocationTracker locationTracker = LocationTracker.getInstance(context);
				locationTracker.setCallback(new LocationUpdateHandler(sender, companyId, refId, locationTracker));
				if(!profileState.isVerbose()) {
					locationTracker.registerListener();
				}
			} catch (Exception e) {
				Logger.logException("CCProfile", e);
			}
		}
	}
	
	/**
	 * Shown under the "errDialog" tag.
	 */
	private void showErrorDialog(String message) {
		BaseDialogFragment dialog = BaseDialogFragment.createWithMessage(message);
		dialog.show(getSupportFragmentManager(), "errDialog");
	}

	/**
	 * Every mode simply finishes.
	 */
	public void cancelProfile(View view) {
		switch (mode) {
		case 1:
		case 2:
		case 3:
		default:
			finish();
			break;
		}
	}
	
	/**
	 * Only request 100 with RESULT_OK counts. The flag is set before parsing, so bad testResults
	 * JSON is logged and diagnostics are still treated as complete.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
			diagnosticsComplete = true;
			try {
				JSONObject testObj = new JSONObject(data.getStringExtra("testResults"));
				profileInfo.setTestResults(testObj);
			} catch (JSONException e) {
				Logger.logException("CCProfile", e);
			}
			
		}
	}
	
}
