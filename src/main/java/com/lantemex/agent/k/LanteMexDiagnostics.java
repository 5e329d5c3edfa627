/*
 * Runs the device diagnostics screen: it builds the list of tests the device supports, drives two
 * background runners through them, and reports each test's status as a JSON map. Helper threads
 * reach the activity's private state through the static accessors below. They coordinate on
 * stateLock for the enable and ready flags, and on resultLock for results of launched activities.
 * Status changes reach the list through broadcasts on the updateUi action, which the registered
 * UiUpdateReceiver handles, and through ItemStatusUpdater posts on the UI thread. With intentType
 * 1 testing starts at once; with 2 an intro is shown and results go back to the caller.
 */
package com.lantemex.agent.k;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AgentActivity;
import unnamed.AccelerometerTest;
import unnamed.ScreenTest;
import unnamed.AgentState;
import unnamed.BaseDialogFragment;
import unnamed.BatteryTest;
import unnamed.BluetoothTest;
import unnamed.CcClient;
import unnamed.DiagnosticsRunner;
import unnamed.FadeInAnimationListener;
import unnamed.ItemStatusUpdater;
import unnamed.LightSensorTest;
import unnamed.Logger;
import unnamed.MicTest;
import unnamed.ProgressFragment;
import unnamed.ProximitySensorTest;
import unnamed.ResultSubmitListener;
import unnamed.RootTest;
import unnamed.SoundTest;
import unnamed.TestItem;
import unnamed.TestListAdapter;
import unnamed.TestRunner;
import unnamed.TestRunnerThread;
import unnamed.TestViewHolder;
import unnamed.UiUpdateReceiver;
import unnamed.UploadState;
import unnamed.UploadThread;
import unnamed.VibrationTest;
import unnamed.WifiTest;

/**
 * Activity for running the device diagnostic tests
 */
public class LanteMexDiagnostics extends AgentActivity {
	/**
	 * Green shade handed to helpers through getSuccessColor.
	 */
	private static final int successColor = Color.rgb(45,200,0);
	
	private Typeface typeface;
	
	private Context context;
	private AgentState application;
	private CcClient serverClient;
	
	/**
	 * Available TestItem objects in list order; after setupTests renumbers them, each test's id
	 * equals its position.
	 */
	private List tests;
	private ListView testList;
	private TestListAdapter testAdapter;
	
	/**
	 * Saved statuses keyed by test id (Integer to Integer). They are serialized into the instance
	 * state and replayed into the list by onCreate.
	 */
	private HashMap testResults;
	
	/**
	 * isReady reads both flags together under stateLock; helpers change them through
	 * setTestingEnabled and setResultsReady.
	 */
	private boolean testingEnabled = false;
	private boolean resultsReady = false;
	/**
	 * Launch mode from the intentType extra: 1 starts the tests at once and 2 shows the intro
	 * first. It stays 1 when the extra is missing.
	 */
	private int type = 1;
	
	private int companyId;
	/**
	 * Keeps -1 unless a type 1 launch supplies msgId.
	 */
	private int msgId = -1;
	private String referenceId; 
	
	private LanteMexDiagnostics activity;
	private ActionBar actionBar;
	
	/**
	 * Guards testingEnabled and resultsReady in isReady; helpers get it through getStateLock.
	 */
	private Object stateLock = new Object();
	/**
	 * Null until registerUpdateReceiver runs. While it is null, broadcastUpdate sends nothing and
	 * onDestroy neither unregisters nor stops the runners.
	 */
	public BroadcastReceiver receiver = null;
	private TestRunner primaryTester;
	private DiagnosticsRunner secondaryTester;
	
	private Typeface imeiTypeface;
	/**
	 * Held by onActivityResult while it passes a result to the receiver and notifies a waiting
	 * thread; helpers get it through getResultLock.
	 */
	private Object resultLock = new Object();
	
	// Accessors used by the helper classes of this screen
	public static int getCompanyId(LanteMexDiagnostics diagnostics) {
		return diagnostics.companyId;
	}
	
	public static CcClient getServerClient(LanteMexDiagnostics diagnostics) {
		return diagnostics.serverClient;
	}
	
	public static Context getContext(LanteMexDiagnostics diagnostics) {
		return diagnostics.context;
	}
	
	public static Typeface getTypeface(LanteMexDiagnostics diagnostics) {
		return diagnostics.typeface;
	}
	
	public static ListView getTestList(LanteMexDiagnostics diagnostics) {
		return diagnostics.testList;
	}
	
	public static LanteMexDiagnostics getActivity(LanteMexDiagnostics diagnostics) {
		return diagnostics.activity;
	}
	
	public static TestListAdapter getTestAdapter(LanteMexDiagnostics diagnostics) {
		return diagnostics.testAdapter;
	}
	
	public static Object getStateLock(LanteMexDiagnostics diagnostics) {
		return diagnostics.stateLock;
	}
	
	public static String getReferenceId(LanteMexDiagnostics diagnostics) {
		return diagnostics.referenceId;
	}
	
	public static HashMap getTestResults(LanteMexDiagnostics diagnostics) {
		return diagnostics.testResults;
	}
	
	public static List<TestItem> getTests(LanteMexDiagnostics diagnostics) {
		return diagnostics.tests;
	}
	
	public static void callStartTestThreads(LanteMexDiagnostics diagnostics) {
		diagnostics.startTestThreads();
	}
	
	public static void callBroadcastUpdate(LanteMexDiagnostics diagnostics, int testId) {
		diagnostics.broadcastUpdate(testId);
	}
	
	public static void callUpdateTestResult(LanteMexDiagnostics diagnostics, int testId, int status) {
		diagnostics.updateTestResult(testId, status);
	}
	
	public static void callCollectResults(LanteMexDiagnostics diagnostics, JSONObject json) {
		diagnostics.collectResults(json);
	}
	
	public static boolean callIsReady(LanteMexDiagnostics diagnostics) {
		return diagnostics.isReady();
	}
	
	/**
	 * Returns the value just stored, like an assignment expression, so a caller can use the call
	 * inside a condition.
	 */
	public static boolean setResultsReady(LanteMexDiagnostics diagnostics, boolean resultsReady) {
		diagnostics.resultsReady = resultsReady;
		return resultsReady;
	}
	
	public static int getSuccessColor() {
		return successColor;
	}
	
	public static int getMsgId(LanteMexDiagnostics diagnostics) {
		return diagnostics.msgId;
	}
	
	public static Typeface getImeiTypeface(LanteMexDiagnostics diagnostics) {
		return diagnostics.imeiTypeface;
	}
	
	public static Object getResultLock(LanteMexDiagnostics diagnostics) {
		return diagnostics.resultLock;
	}
	
	/**
	 * Returns the stored value in the same way as setResultsReady.
	 */
	public static boolean setTestingEnabled(LanteMexDiagnostics diagnostics, boolean testingEnabled) {
		diagnostics.testingEnabled = testingEnabled;
		return testingEnabled;
	}
	
	/**
	 * Runs when the test screen is first switched to. Retrieve the information from the intent
	 * and build the lists
	 * @param icicle 
	 * 		previously saved state
	 */
	@SuppressLint("UseSparseArrays")
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
    	setContentView(R.layout.diagnostics);
    	
    	activity = this;
    	// init actionbar
    	actionBar = getSupportActionBar();
        actionBar.setIcon(getResources().getDrawable(R.drawable.actionbar_icon));
        actionBar.setTitle(R.string.diagnostics);
        actionBar.setDisplayHomeAsUpEnabled(true);
    	
		serverClient = AgentState.getInstance().getServerClient();
		
        application = AgentState.getInstance();        
        context = application.getApplicationContext();  
        // init default values for imei/imsi fonts.
        TextView imeiText = (TextView)findViewById(R.id.imeiText);
        // Captures the layout's default font of imeiText before anything changes it; helpers read
        // it through getImeiTypeface.
        imeiTypeface = imeiText.getTypeface();
        testList = (ListView)findViewById(R.id.listTests);	
        typeface = application.getTypeface();
        
    	// The runners must exist before restoreTestState sets their indexes and before setupTests
    	// may start them.
    	initTestThreads();
    
    	if (icicle != null) { //restore the state of what we were doing
    		Logger.d("CCDiagnostics","Activity restored...");
    		restoreTestState(icicle);    
    		// Without this key testResults stays null and is created empty below.
    		if (icicle.containsKey("testResults")) {
    			testResults = (HashMap)icicle.getSerializable("testResults");
    		}
    	}
    	
    	if (testResults == null) {
    		testResults = new HashMap();
    	}
    	Logger.d("CCDiagnostics","Started diagnostics...");
    	// Registered on the application context, so onDestroy unregisters it there and not on the
    	// activity. It must be in place before setupTests starts the runners, or early results are
    	// lost.
    	registerUpdateReceiver();
    	
    	// Runs after the restore, so a type 1 launch starts the runners from their saved indexes.
    	setupTests(getIntent().getExtras());
    	
    	// Update the test list with the saved state of the tests
    	for (Map.Entry<Integer,Integer> result : ((Map<Integer,Integer>)testResults).entrySet()) {
    		updateTestResult(result.getKey(),result.getValue());
    	}    	

	}
	
	/**
	 * Handler for setting a new intent into this activity.
	 * @param intent
	 * 		New intent
	 */
	@Override
	public void onNewIntent(Intent intent) {
		Logger.d("CCDiagnostics","onNewIntent");	
	}
	
	/**
	 * Unregisters the status update receiver and stops all running tests
	 */
	@Override
	public void onDestroy() {
		Logger.d("CCDiagnostics", "onDestroy");
		super.onDestroy();
		// The runners are stopped only on this path, that is, only when a receiver was registered.
		if (this.receiver != null) {
			application.getApplicationContext().unregisterReceiver(receiver);
			receiver = null;
			this.stopTestThreads();
		}
		// dismissDialog uses dismissAllowingStateLoss, so it may run here after the instance state
		// was saved.
		this.dismissDialog();
	}
	
	/**
	 * Initialize the screen with the various tests that can be performed.  Only the tests
	 * that are available on the device are kept
	 * @param bundle
	 * 		Intent/Instance state data
	 */	
	public void setupTests(Bundle bundle) {
		Logger.d("CCDiagnostics","intializing");
		showPhoneInfo();
		// contruct test labels		
		List availableTests = new ArrayList();			

		// Each test is built with availableTests.size() as a provisional id, which is its index
		// before filtering. The seven sensor and media tests also take this activity as a third
		// constructor argument.
		availableTests.add(new TestItem(this,"(",false,R.string.screen_test_text,"screen_test",new ScreenTest(this,availableTests.size(),this)));
		availableTests.add(new TestItem(this,"H",false,R.string.light_sensor_text,"light_sensor_test",new LightSensorTest(this,availableTests.size(),this)));
		availableTests.add(new TestItem(this,"I",false,R.string.accelerometer_text,"accelerometer_test",new AccelerometerTest(this,availableTests.size(),this)));
		availableTests.add(new TestItem(this,"J",false,R.string.proximity_text,"proximity_test",new ProximitySensorTest(this,availableTests.size(),this)));
		availableTests.add(new TestItem(this,"P",false,R.string.sound_text,"sound_test",new SoundTest(this,availableTests.size(),this)));
		availableTests.add(new TestItem(this,"Q",false,R.string.mic_text,"mic_test",new MicTest(this,availableTests.size(),this)));
		availableTests.add(new TestItem(this,"O",false,R.string.vibration_text,"vibration_test",new VibrationTest(this,availableTests.size(),this)));
		
		availableTests.add(new TestItem(this,"D",true,R.string.root_text,"root_test",new RootTest(this,availableTests.size())));
		availableTests.add(new TestItem(this,"R",true,R.string.battery_text,"battery_test",new BatteryTest(this,availableTests.size())));
		availableTests.add(new TestItem(this,"E",true,R.string.wifi_text,"wifi_test",new WifiTest(this,availableTests.size())));
		availableTests.add(new TestItem(this,"K",true,R.string.bluetooth_text,"bt_test",new BluetoothTest(this,availableTests.size())));	
		// Drops every test whose isAvailable() is false, through the iterator so removal during
		// the walk is allowed.
		Iterator i = availableTests.iterator();
		//remove the tests for inaccessible items		
		while (i.hasNext()) {
			TestItem test = (TestItem)i.next();
			if (!test.test.isAvailable()) {
				i.remove();
			}
		}
		
		// Renumbers after filtering so ids run 0..n-1 without gaps. Example: if the light sensor
		// test (built as 1) is removed, the accelerometer test built as 2 becomes 1 and every
		// later id drops by one.
		i = availableTests.iterator();
		int counter = 0;
		while (i.hasNext()) {
			TestItem test = (TestItem)i.next();
			test.test.id = counter;
			counter++;
		}

		tests = availableTests;
		testAdapter = new TestListAdapter(this,this,tests);
		testList.setAdapter(testAdapter);
		testList.invalidate();
		
		// determine how the diagnostics screen was launched
		if ((bundle != null) && (bundle.containsKey("intentType"))) {
			// Unboxing cast, so a value under intentType that is not an Integer throws
			// ClassCastException.
			type = (Integer)bundle.get("intentType");
		}
		
		switch (type) {
		case 1:
			//don't show the intro
			findViewById(R.id.bottomControls2).setVisibility(View.GONE);
			findViewById(R.id.startView).setVisibility(View.GONE);
			testList.setVisibility(View.VISIBLE);
			if (bundle != null) {
				// companyId, msgId and referenceId are read only in this mode. Missing ints become
				// -1 and a missing ref is null.
				this.companyId = bundle.getInt("companyId",-1);
				this.msgId = bundle.getInt("msgId",-1);
				this.referenceId = bundle.getString("ref");
			}
			// Start immediately
			startTestThreads();
			break;
		case 2:
			Button continueButton = (Button)findViewById(R.id.btnSendInfo);
			continueButton.setText(R.string.Continue);
			testList.setVisibility(View.GONE);
			// Hides the list and turns btnSendInfo into a Continue button handled by
			// ResultSubmitListener.
			continueButton.setOnClickListener(new ResultSubmitListener(this));
			TextView txtIntro = ((TextView)findViewById(R.id.txtIntro));
			String template =  getResources().getString(R.string.diagnostics_intro);
			// Fills the company name into the placeholder of the intro format string.
			txtIntro.setText(String.format(template,application.getCompanyName()));
			break;
		}
	}
	
	private void initTestThreads() {
		// The runners are only constructed here; startTestThreads marks them running and starts
		// them.
		primaryTester = new TestRunner(this,null);
		secondaryTester = new DiagnosticsRunner(this,null);
	}
	
	/**
	 * Start the background threads that perform the tests
	 */
	private void startTestThreads() {
		TestRunner.setRunning(primaryTester, true);
		primaryTester.start();
		DiagnosticsRunner.setRunning(secondaryTester, true);
		secondaryTester.start();
	}
	
	private void stopTestThreads() {
		// Only clears the running flags; it neither joins nor interrupts the runners.
		TestRunner.setRunning(primaryTester, false);
		DiagnosticsRunner.setRunning(secondaryTester, false);
	}
	
	private void saveTestState(Bundle state) {
		// Saves each runner's position so that restoreTestState can hand it to the new runners
		// after the activity is recreated.
		state.putInt("currentTest1", primaryTester.getIndex());
		state.putInt("currentTest2", secondaryTester.getCurrentTest());
	}
	
	private void restoreTestState(Bundle state) {
		// When a key is absent, that runner keeps the index it was constructed with.
		if (state.containsKey("currentTest1")) {
			primaryTester.setIndex(state.getInt("currentTest1"));
		}
		if (state.containsKey("currentTest2")) {
			secondaryTester.setCurrentTest(state.getInt("currentTest2"));
		}
	}
	
	private boolean isReady() {
		// Both flags must be true; reading them under stateLock keeps the pair consistent with
		// helpers that hold the same lock.
		synchronized(stateLock) {
			return (this.testingEnabled && this.resultsReady);	
		}		
	}
	
	public void onItemSelected(View view) {
		if (testingEnabled) {
			TestViewHolder test = (TestViewHolder)view.getTag();
			// The row tag holds its TestViewHolder. Only a test with status 0 starts, each in its
			// own TestRunnerThread, and only while testing is enabled.
			if (test.test.status == 0) {
				new TestRunnerThread(this,test).start();
			}
		}			
	}

	/**
	 * Handler for state saves from the Android OS
	 * @param state
	 */
	@Override
	public void onSaveInstanceState(Bundle state) {
		Logger.d("CCDiagnostics","onSaveInstanceState");
	    super.onSaveInstanceState(state);
	   	// Stores the status map and the runner indexes that onCreate reads back.
	   	state.putSerializable("testResults", testResults);
	   	saveTestState(state);
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        // app icon in action bar clicked; close the screen
	        finish();
	        return true;
	    default:
	        // Returning false leaves other menu items unhandled.
	        return false;
	    }
	}
		
	/**
	 * Create a receiver for processing status updates from the background testing thread
	 */
	public void registerUpdateReceiver() {
		if (receiver == null) {
			// Reuses an existing receiver but registers it again on every call.
			receiver = new UiUpdateReceiver(this);
		}
		IntentFilter filter = new IntentFilter("com.lantemex.diagnostics.updateUi");
		application.getApplicationContext().registerReceiver(receiver, filter);
	}
	/**
	 * Posts a status update for the test list entry to the UI thread
	 * @param testId
	 * 		Id of the test to update
	 * @param status
	 * 		New status code
	 */
	private void updateTestResult(int testId, int status) {
	
			// runOnUiThread lets callers on any thread change the list row; when called from the
			// UI thread it runs at once.
			runOnUiThread(new ItemStatusUpdater(this, testId,status));
	}

	/**
	 * method to populate the diagnostic data related to the phone
	 */
	public void showPhoneInfo() {
		TelephonyManager manager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = manager.getPhoneType();

		Logger.d("CCDiagnostics","Phone type: "+phoneType);
		
		String id = "ID";
		// Label for the device id: IMEI for GSM and for no phone, MEID/ESN for CDMA, and plain ID
		// for any other type.
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_GSM:
			id="IMEI";
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			id="MEID/ESN";
			break;
		case TelephonyManager.PHONE_TYPE_NONE:
			id="IMEI";
			break;
		default:
			break;
		}
		TextView phoneIdText = (TextView)findViewById(R.id.imeiText);
		phoneIdText.setText(id);
		
		// set imei
		TextView imeiText = (TextView)findViewById(R.id.imeiResult);
		
		String imei = manager.getDeviceId();
		// A null id shows the NA string in place of a value.
		if (imei == null) {
			imeiText.setText(getResources().getString(R.string.NA));
		} else {
			imeiText.setText(imei);
		}
		
		TextView imsi = (TextView)findViewById(R.id.imsiResult);
		String subscriberId = manager.getSubscriberId();
		if (subscriberId == null) {
			imsi.setText(getResources().getString(R.string.NA));
		} else {
			imsi.setText(subscriberId);
		}
		
		TextView phoneNumber = (TextView)findViewById(R.id.phoneNumberResult);
		// The imei variable is reused below for the line number and then for the operator name.
		imei  = manager.getLine1Number();
		if (imei == null) {
			phoneNumber.setText(getResources().getString(R.string.NA));
		} else {
			// formatNumber lays the raw line number out in the platform's phone-number format.
			phoneNumber.setText(PhoneNumberUtils.formatNumber(imei));
		}
		
		// the network is shown as not available when there is no subscriber id
		TextView networkText = (TextView)findViewById(R.id.networkResult);
		imei  = manager.getNetworkOperatorName();
		if (subscriberId == null) {
			networkText.setText(getResources().getString(R.string.NA));
		} else {
			networkText.setText(imei);
		}
	}


	
	/**
	 * Send a broadcast indicating that we should update the UI
	 */
	private void broadcastUpdate(int testId) {
		// Carries the test id with the fixed value -3 on the action that registerUpdateReceiver
		// listens for.
		Intent i = new Intent("com.lantemex.diagnostics.updateUi");
		i.putExtra("id", testId);
		i.putExtra("value", -3);
		// Nothing is sent before registration or after onDestroy clears the receiver.
		if (receiver != null) {
			sendBroadcast(i);
		}
	}
	
	/**
	 * The runners start the test screens from their own threads. Starting a screen walks this
	 * window's views, which the UI thread may be changing, so the start is handed to the UI thread.
	 */
	@Override
	public void startActivityForResult(final Intent intent, final int requestCode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LanteMexDiagnostics.super.startActivityForResult(intent, requestCode);
			}
		});
	}

	/**
	 * Run every time another activity finishes.  The result is passed on to the
	 * update receiver.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The result is handed to the receiver's onReceive as if it had been broadcast. On any
		// exception the primary runner steps back one test. In either case notify wakes one thread
		// waiting on resultLock, which must be held to call it.
		synchronized(resultLock) {
			try {
				this.receiver.onReceive(activity, data);
			} catch (Exception e ) {
				Logger.logException("CCDiagnostics", e);
				primaryTester.stepBack();
			}
			resultLock.notify();
		}
	}
	/**
	 * Process the ok button action
	 * @param view 
	 *     button view
	 */
	public void sendDiagnostics(View view) {
		Logger.d("CCDiagnostics","Sending results to server");
		JSONObject diagnosticJson = new JSONObject();
		// Collects each test's current status rather than a default code.
		collectResults(diagnosticJson);
		
		Logger.d("CCDiagnostics", diagnosticJson.toString());

		// The progress dialog is shown before the upload starts; UploadThread gets this activity
		// together with the JSON.
		showDialog(UploadState.SENDING);
		UploadThread uploadThread = new UploadThread(this, diagnosticJson);
		uploadThread.start();
	}
	
	private void collectResults(JSONObject json) {
		fillResults(json,0,false);
	}
	
	
	/**
	 * Writes one entry per test, keyed by its description, with the value as a decimal string.
	 * With overwrite every value is defaultCode, so -1 gives "-1" for each test; otherwise each
	 * entry holds test.status. A JSONException ends the loop and is only logged, and earlier
	 * entries stay in place.
	 */
	private void fillResults(JSONObject json, int defaultCode, boolean overwrite) {
		if (overwrite) {
			try {
				String value = Integer.toString(defaultCode);
				Iterator i = tests.iterator();
				while (i.hasNext()) {
					TestItem test = (TestItem)i.next();
					json.put(test.description, value);
				}
			} catch (JSONException e) {
				Logger.logException("CCDiagnostics", e);
			}
		} else {
			try {
				Iterator i = tests.iterator();
				while (i.hasNext()) {
					TestItem test = (TestItem)i.next();
					json.put(test.description, Integer.toString(test.status));
				}
			} catch (JSONException e) {
				Logger.logException("CCDiagnostics", e);
			}
		}
	}
	
	public void cancel(View v)
	{
		// Type 1 just closes. Type 2 returns every test as -1 to the caller with RESULT_OK, the
		// same as onBtnCancelClicked.
		switch(type) {
		case 1:
			finish();
			break;
		case 2:
			 Intent data = new Intent();
		     JSONObject json = new JSONObject();
		     this.fillResults(json, -1, true);
		     data.putExtra("testResults", json.toString());
	         this.setResult(Activity.RESULT_OK,data);	
			finish();  
			break;
		}
	}
	
	// Click handler for the start diagnostic button
	public void onBtnStartDiagnosticClicked(View view) {
		// Fades startView and bottomControls2 out over 1000 ms with one shared animation;
		// FadeInAnimationListener receives startView.
		View startView = findViewById(R.id.startView);
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(1000);
		startView.startAnimation(anim);
		findViewById(R.id.bottomControls2).startAnimation(anim);
        anim.setAnimationListener(new FadeInAnimationListener(this,startView));
	}
	
	
	public void onBtnCancelClicked(View v) {
		// Unlike cancel, this returns the all -1 result whatever the launch type.
		Intent data = new Intent();
		JSONObject diagnosticJson = new JSONObject();
		this.fillResults(diagnosticJson, -1, true);
	    data.putExtra("testResults", diagnosticJson.toString());
        this.setResult(Activity.RESULT_OK,data);
		finish();
	}	
	
	/**
	 * Display a new dialog in response to the specified event
	 * @param mode
	 * 		Response mode
	 */
	public void showDialog(UploadState mode) {
		// Dismissing first keeps at most one fragment under the "dialog" tag.
		this.dismissDialog();
		switch (mode){
		// NA only clears the current dialog.
		case NA:
			break;
		case SENDING:
			DialogFragment newFragment = ProgressFragment.newInstance(R.string.sending);
		    newFragment.show(getSupportFragmentManager(), "dialog");
			break;
		case CONNECTION_TIMED_OUT:
		case CONNECTION_ERROR:
			// Both connection failures share one error dialog that cannot be cancelled.
			BaseDialogFragment fragment = BaseDialogFragment.createWithResId(R.string.error_diagnostics_connection_problem);
			fragment.setCancelable(false);
			fragment.show(getSupportFragmentManager(), "dialog");
			break;	
		default:
			Logger.error("CCDiagnostics","Attempting to show a dialog that DOES NOT EXIST.");
		}
	}
	/**
	 * Clear the current dialog
	 */
	public void dismissDialog() {
		DialogFragment prev = (DialogFragment)getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			prev.dismissAllowingStateLoss();
		}
	}

	
}
