/*
 * Hosts the main tabbed screen. onCreate builds the tab list from the semicolon-separated
 * tabs_to_show string and wires one TabsAdapter to both the ViewPager and the SwipeyTabs strip. It
 * then routes intent extras to pick the starting page and to pass a pending PIN to the PIN tab.
 * The running activity is kept in the static instance field, so static helpers called from
 * elsewhere can drive the action-bar pull progress bar and title; each helper does nothing when no
 * instance exists. The AgentState session, the message Handler and the tab adapter are also static
 * and outlive any one activity. Lifecycle callbacks start worker threads: startup and registration
 * on a fresh launch, sync on every resume, and commit on a stop that is not a finish.
 */
package com.lantemex.agent.k;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lantemex.agent.k.customControls.PullableProgressBar;
import com.lantemex.agent.k.customControls.SwipeyTabs;

import java.util.Arrays;
import java.util.List;

import unnamed.AgentActivity;
import unnamed.AgentState;
import unnamed.AskQuestionFragment;
import unnamed.CommitThread;
import unnamed.ConnectionListener;
import unnamed.ConsentDialogFragment;
import unnamed.LanteMexReceiver;
import unnamed.DeviceInfoFragment;
import unnamed.DeviceUtil;
import unnamed.GpsHelper;
import unnamed.Logger;
import unnamed.MenuRefreshTask;
import unnamed.MessageHandler;
import unnamed.NetworkException;
import unnamed.OnStateChangedListener;
import unnamed.OptOutStatusThread;
import unnamed.PinCheckFragment;
import unnamed.PromotionsFragment;
import unnamed.PromotionsList;
import unnamed.RecommendationTabFragment;
import unnamed.ResultCallback;
import unnamed.SendProfileFragment;
import unnamed.StartupThread;
import unnamed.SyncThread;
import unnamed.TabPageInfo;
import unnamed.TabsAdapter;
import unnamed.TutorialFragment;

public class LanteMexMain extends AgentActivity implements ResultCallback {

	// Activity Attributes
	private static AgentState session;
	/**
	 * Set during onCreate and cleared in onDestroy; every static helper below tests it for null,
	 * so calls made while no activity exists are dropped silently.
	 */
	public static LanteMexMain instance = null;
	private LocalBroadcastManager broadcastManager;
	private LanteMexReceiver localReceiver;
	private TextView titleView;
	private PullableProgressBar pullProgressBar;
	private ActionBar actionBar;	
	/**
	 * Adapter position of the Pin or Send tab, taken as getCount() just before that tab is added;
	 * handleIntentExtras uses it to find the PIN fragment. It stays 0 if tabs_to_show has no Pin
	 * entry.
	 */
	private int tabIndex;
	private static TabsAdapter tabAdapter = null;
	private static Handler handler = new MessageHandler();

	private static OnStateChangedListener sessionListener = new ConnectionListener();
	private SwipeyTabs swipeyTabs;
	public ViewPager viewPager;
	private int displayOptions;	

	
	private Menu menu;

	private boolean hasNewMessages = false;
	/**
	 * Set true by applyCustomDraw(true), reset by hideProgressBar, and read through
	 * isMainPullDone.
	 */
	private boolean pullDone = false;

	public static AgentState setSession(AgentState session) {
		LanteMexMain.session = session;
		return session;
	}

	/**
	 * Static setter taking the target activity; the flag only affects the messages icon when the
	 * options menu is next built.
	 */
	public static boolean setHasNewMessages(LanteMexMain main, boolean hasNewMessages) {
		return main.hasNewMessages = hasNewMessages;
	}

	public static Handler getHandler() {
		return handler;
		
	}

	public static AgentState getSession() {
		return session;
	}

	@Override
	public void onStart() {
		super.onStart();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			// Extras from a notification: cancel every posted notification, send the user to the
			// splash screen if the EULA is not yet accepted, then jump to the tabpage extra (page
			// 2, Messages, when absent). An exception in the notification or session step is logged, and the
			// page switch still happens.
			boolean remoteIntent = extras.getBoolean("openMessages");
			if (remoteIntent) {
				try {

					NotificationManager mNotifier = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

					mNotifier.cancelAll();
					if (!session.isEulaAccepted()) {
						Intent i = new Intent(this, LanteMexSplashScreen.class);
						startActivity(i);
					}

				}catch(Exception e){
					Logger.d("CCMain", "Exception cancelAll()" + e.toString());
				}

				if(viewPager != null){
					viewPager.setCurrentItem(extras.getInt("tabpage", 2));
				}
			}

			// A local request only switches pages, with the same tabpage default of 2.
			boolean localIntent = extras.getBoolean("openMessagesLocal");
			if(localIntent && viewPager != null)
			{
				viewPager.setCurrentItem(extras.getInt("tabpage", 2));
			}
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("CCMain", "onCreate");
        
		super.onCreate(savedInstanceState);		
		session = AgentState.getInstance();
		broadcastManager = LocalBroadcastManager.getInstance(this);
		
		setContentView(R.layout.main);
		
		// Listens for local broadcasts with action cclocal until onDestroy unregisters it.
		localReceiver = new LanteMexReceiver(this, null);
		broadcastManager.registerReceiver(localReceiver, new IntentFilter("cclocal"));
		
		// Only a first launch, not a recreation from saved state, installs the connection
		// listener, starts StartupThread and sets the message cache cap.
		if (savedInstanceState == null) {
			Logger.d("CCMain", "Fresh run detected...");
			session.setStateListener(sessionListener);
			new StartupThread(this).start();			

			// Holding WRITE_SECURE_SETTINGS, checked for the caller or this app, raises the cap
			// from 100 to 1000 cached messages.
			boolean hasSecureSettingsPermission = 
					(PackageManager.PERMISSION_GRANTED == checkCallingOrSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS));			
			if(hasSecureSettingsPermission) {
				session.setMaxCachedMessages(1000);
			}else {
				session.setMaxCachedMessages(100);
			}
		}	
		
		instance = this;
		
		actionBar = getSupportActionBar();
		if (getResources().getBoolean(R.bool.useLogoOnlyOnMain)) {		
		}
		displayOptions = actionBar.getDisplayOptions();
		// pull_header is set only so titleView can be fetched from it; the custom view is then
		// switched to actionbar_title, while titleView keeps its reference from the first layout.
		actionBar.setCustomView(R.layout.pull_header);	
		titleView = (TextView) actionBar.getCustomView().findViewById(R.id.textView);
		pullProgressBar = (PullableProgressBar)findViewById(R.id.pb);
		pullProgressBar.setCustomColor(getResources().getColor(R.color.theme_color_main));
		
		actionBar.setCustomView(R.layout.actionbar_title);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		swipeyTabs = (SwipeyTabs)findViewById(R.id.swipeytabs);
		tabAdapter = new TabsAdapter(this, getSupportFragmentManager(), viewPager);
		if(getResources().getBoolean(R.bool.use_white_text_on_action_bar)){
			titleView.setTextColor(Color.WHITE);
		}
		String tabsString = getString(R.string.tabs_to_show);
		// Tabs appear in the order listed, and unknown names are skipped. For example,
		// "Messages;Pin" puts Messages at 0 and the Pin slot at 1, so tabIndex becomes 1.
		List<String> tabsList = Arrays.asList(tabsString.split(";"));
		for (String string : tabsList) {
			if("Pin".equals(string)){
				// The Pin entry yields the PIN entry tab when DeviceUtil.isSupported() is false
				// and the Send tab otherwise; both branches record tabIndex.
				if(!DeviceUtil.isSupported()) {
					tabIndex = tabAdapter.getCount();
					tabAdapter.addTab(getString(R.string.Pin), R.string.PIN, PinCheckFragment.class, null);
				}else {
					tabIndex = tabAdapter.getCount();
					tabAdapter.addTab(getString(R.string.SEND), R.string.SEND, SendProfileFragment.class, null);
				}				
			}else if ("Messages".equals(string)) {			
				tabAdapter.addTab(getString(R.string.Messages), R.string.MESSAGE, LanteMexMessages.class, null);
			}else if ("Recommendation".equals(string)) {			
				tabAdapter.addTab("Recommendation", R.string.RECOMMENDATION, RecommendationTabFragment.class, null);
			}else if ("Tutorial".equals(string)) {			
				tabAdapter.addTab(getString(R.string.Tutorial), R.string.TUTORIAL, TutorialFragment.class, null);
			}else if ("Device Info".equals(string)) {			
				tabAdapter.addTab(getString(R.string.Device_Info), R.string.DEVICE_INFO, DeviceInfoFragment.class, null);
			}else if ("Promotion".equals(string)) {			
				tabAdapter.addTab(getString(R.string.Promotion), R.string.PROMOTION, PromotionsFragment.class, null);
			}else if ("Ask".equals(string)) {			
				tabAdapter.addTab("Ask", R.string.ASK, AskQuestionFragment.class, null);
			}else if ("Fixes".equals(string)) {			
				tabAdapter.addTab("Fixes", R.string.FIXES, PromotionsList.class, null);
			}else if ("Settings".equals(string)) {			
				tabAdapter.addTab(getString(R.string.Settings), R.string.SETTINGS, LanteMexSettings.class, null);
			}
		}
				
		// The same adapter feeds the pager and the tab strip, and the strip listens to page
		// changes so the two stay in step.
		viewPager.setAdapter(tabAdapter);
		
		swipeyTabs.setAdapter(tabAdapter);
		viewPager.setOnPageChangeListener(swipeyTabs);
		
		// Picks the opening page and hands any init_pin to the PIN tab; it comes after setAdapter
		// so setCurrentItem has pages to select.
		handleIntentExtras(getIntent().getExtras(), false);

		// Registration runs only while no opt-out setting has been stored.
		if (!session.hasOptOutSetting())
		{
			Logger.d("CCMain", "optout key DNE");
			new OptOutStatusThread(this).start();
		}
		
		TextView accountLoggedIn = (TextView)findViewById(R.id.accountLoggedIn);
		// Shows the account name DeviceUtil finds for the given account type; this is skipped when
		// it returns null or the layout lacks the view.
		String accountName = DeviceUtil.getAccountName(this, "com.kobobooks.android.account");
		if(accountName != null && accountLoggedIn != null){
			accountLoggedIn.setText(accountName);
		}
		
		Logger.d("CCMain", "Done creating...");
	}	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		android.view.MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_context_menu, menu);
	}
	
	/**
	 * Hides the pull bar while keeping its space, and clears pullDone so isMainPullDone reports
	 * false until the next completed pull.
	 */
	private void hideProgressBar(boolean toHide)
	{	
		pullProgressBar.setVisibility(View.INVISIBLE);
		pullDone = false;
	}

	@SuppressWarnings("static-access")
	public static boolean isMainPullDone(){
		boolean result = false;
		if(instance != null){
			result = instance.isPullDone();
		}
		return result;
	}
	
	private boolean isPullDone() {
		return pullDone;
	}
	
	public static void hideProgress(boolean toHide) {
		if (instance != null)
		{
			instance.hideProgressBar(toHide);
		}
	}	
	
	public void postRefresh()
	{
		// MenuRefreshTask is queued to run on the UI thread, so this can be called from worker
		// threads.
		runOnUiThread(new MenuRefreshTask(this));
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.d("CCMain", "New Intent");
		// setIntent makes later getIntent() calls, including the extras check in onStart, see this
		// intent rather than the launching one.
		setIntent(intent);
		handleIntentExtras(getIntent().getExtras(), true);
	}	
	
	private void handleIntentExtras(Bundle bundle, boolean useScroll) {
		// Refreshes the static session from AgentState.getInstance() before hasServerChanged is
		// checked below.
		session = AgentState.getInstance();		
		if (bundle != null) {
			try{			
				// Any extras select a page, defaulting to 1; a failure here is logged so the PIN
				// and server checks still run.
				viewPager.setCurrentItem(bundle.getInt("tabpage", 1));
		    }catch(Exception e){
		    	Logger.logException("CCMain", e);
		    }


			// If the PIN tab's fragment already exists, the PIN goes to it directly; otherwise it
			// is stored in that tab's info as the initPin argument.
			if (bundle.containsKey("init_pin")) {
				String initialPin = bundle.getString("init_pin");
				String tag = makeFragmentName(R.id.viewpager, tabIndex);
				Object fragment = getSupportFragmentManager().findFragmentByTag(tag);
				if (fragment instanceof PinCheckFragment) {
					((PinCheckFragment) fragment).setInitialPin(initialPin);
				}else {
					Bundle args = new Bundle();
					args.putString("initPin", initialPin);
					TabPageInfo.setArgs(tabAdapter.getTabInfo(tabIndex), args);
				}
			}
		}else {
			// Without extras, the first page is chosen when DeviceUtil.isSupported() is true, and
			// page 1 otherwise.
			if (DeviceUtil.isSupported()) {
				viewPager.setCurrentItem(0);
			}else {
				viewPager.setCurrentItem(1);
			}
		}
		
		// A changed server shows a non-cancelable consent dialog tagged changed, on every call
		// while hasServerChanged stays true.
		if (session.hasServerChanged()) {
			ConsentDialogFragment cdf = ConsentDialogFragment.createInstance(11);
			cdf.setCancelable(false);
			cdf.show(getSupportFragmentManager(), "changed");			
		}
	}
	
	/**
	 * Rebuilds the tag format the support FragmentPagerAdapter gives its pages, so the PIN
	 * fragment can be found by tag. For example, index 1 gives android:switcher:<viewpager id>:1.
	 */
	private static String makeFragmentName(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.d("CCMain", "onStop()");
		// State is committed in the background only when the activity is merely hidden, not when
		// it is finishing.
		if (!isFinishing()) {
			Logger.d("CCMain", "committing...");
			new CommitThread(this).start();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d("CCMain", "onDestroy()");
		
		// Pairs with the registration in onCreate; instance is cleared so the static helpers stop
		// touching this activity's views.
		broadcastManager.unregisterReceiver(localReceiver);
		
		instance = null;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main, menu);
		this.menu = menu;
		MenuItem item = menu.findItem(R.id.main_messages);
		if(item != null){
			// The messages icon reflects hasNewMessages as it stands when the menu is built.
			if (hasNewMessages) {
				item.setIcon(R.drawable.sym_action_email_new);
			} else {
				item.setIcon(R.drawable.sym_action_email);
			}
		}
		

		
		MenuItem newTicket = menu.findItem(R.id.menu_new_ticket);
		
		// The new-ticket item is hidden when targeted_company_id is 0 or when
		// DeviceUtil.isAvailable() is true; it shows only if neither holds.
		int targetedCompanyId = getResources().getInteger(R.integer.targeted_company_id);
		if(targetedCompanyId == 0){
			newTicket.setVisible(false);
		}
		if(DeviceUtil.isAvailable()){
			newTicket.setVisible(false);
		}	
		return true;
	}
		

	@Override
	public void onResume() {
		super.onResume();
		Logger.d("CCMain", "onResume");
		// Keeps the soft keyboard hidden whenever the screen comes forward.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// A sync thread starts on every resume, not only the first.
		new SyncThread(LanteMexMain.this).start();

		// The failed phone registration flag is cleared first, so the dialog is shown once per
		// failure rather than on every resume.
		if(!session.isPhoneRegOk()){
			session.clearPhoneRegFailed();
			GpsHelper.createDialog(GpsHelper.SERVICE_VERSION_UPDATE_REQUIRED, LanteMexMain.this, 1).show();						
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.new_message_icon:
		case R.id.main_messages:
			// Both message items jump to page 2, the Messages tab.
			viewPager.setCurrentItem(2);
			break;	
		
		case R.id.menu_new_ticket:
			Intent intent = new Intent(this, LanteMexSendNewMessage.class);
			this.startActivity(intent);
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	public static void sendRefreshMessage() 
	{
		// Posts message 0 to the shared static handler; this works whether or not an activity
		// instance exists.
		handler.sendEmptyMessage(0);
	}	
	

	/**
	 * Public View-taking methods, the signature android:onClick targets need; each forwards to the
	 * current PinCheckFragment and does nothing when none exists.
	 */
	public void setNumber(View view)
	{
		if (PinCheckFragment.instance != null)
		{
			PinCheckFragment.instance.setNumber(view);
		}
	}

	public void clearNumber(View view)
	{
		if (PinCheckFragment.instance != null)
		{
			PinCheckFragment.instance.clearNumber(view);
		}
	}

	public void checkPIN(View view)
	{
		if (PinCheckFragment.instance != null)
		{
			PinCheckFragment.instance.checkPIN(view);
		}
	}
	
	public void onMessageClicked(View view)
	{			
		// Forwards the click to the live messages list, if one exists.
		if (LanteMexMessages.instance != null)
		{			
			LanteMexMessages.instance.onMessageClicked(view);
		}
	}

	
	public static void startPullGlobal() {
		if (instance != null)
		{
			instance.startPull();
		}
	}

	private void startPull() {
		// Each pull starts from 0 percent, with custom drawing on and the bar visible.
		pullProgressBar.setCustomDraw(true);
		pullProgressBar.setCustomPercent(0);
		pullProgressBar.setVisibility(View.VISIBLE);
		titleView.setText(R.string.pull_started_message);
	}

	/**
	 * Progress values go straight to setCustomPercent; no range check is done here.
	 */
	public static void updatePullProgress(float progress) {
		if (instance != null)
		{
			instance.setProgress(progress);
		}
	}	

	private void setProgress(float progress)
	{
		pullProgressBar.setCustomPercent(progress);
	}

	public static void setPullCustomDraw(boolean toDraw) {
		if (instance != null)
		{
			instance.applyCustomDraw(toDraw);
		}
	}

	private void applyCustomDraw(boolean toDraw)
	{
		// true turns custom drawing off and marks the pull done; false turns it back on without
		// clearing pullDone.
		if (toDraw) {
			pullProgressBar.setCustomDraw(false);
			pullDone = true;
		} else
			pullProgressBar.setCustomDraw(true);
	}

	/**
	 * Replaces the title text shown during a pull; ignored when no activity exists.
	 */
	public static void setTitleText(final String customText)
	{
		if (instance != null){
			instance.applyTitleText(customText);
		}
	}

	private void applyTitleText(final String customText)
	{
		titleView.setText(customText);
	}
	
	@Override
	public void onFailure(NetworkException e) {
		if(LanteMexSettings.instance != null){
			LanteMexSettings.instance.showAccountConnectionError();
		}
	}
	
	@Override
	public void onComplete() {
		if(LanteMexSettings.instance != null){
			LanteMexSettings.instance.showAccountError();
		}
	}
}
