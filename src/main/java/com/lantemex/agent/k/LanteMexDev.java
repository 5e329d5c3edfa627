/*
 * Developer screen that sets up the action bar and starts a LogcatThread. It walks the SMS content
 * provider, logging each service_center value and the column names, and registers a
 * PhoneStateIntentReceiver that reports to DevMessageHandler. Button handlers open a test alert
 * and a dialog that takes a typed value. As the uncaught-exception handler, it relaunches the
 * splash screen with the crash and then ends the process.
 */
package com.lantemex.agent.k;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.android.internal.telephony.PhoneStateIntentReceiver;

import java.util.ArrayList;

import unnamed.AgentState;
import unnamed.BaseSherlockActivity;
import unnamed.DevMessageHandler;
import unnamed.ExitReason;
import unnamed.LogcatThread;
import unnamed.Logger;
import unnamed.ConnectionTimeoutInputListener;

/**
 * Developer diagnostics screen.
 */
public class LanteMexDev extends BaseSherlockActivity implements Thread.UncaughtExceptionHandler {
	/**
	 * Receives the phone-state notifications registered in onCreate.
	 */
	private Handler mHandler = new DevMessageHandler(this);
	private ActionBar actionBar;
	private ListView listView;
	private Context context;
	private AgentState agentState;
	private PhoneStateIntentReceiver mPsir;

	public LanteMexDev() {
	}

	public static AgentState getAgent(LanteMexDev dev) {
		return dev.agentState;
	}

	public static ListView getLogListView(LanteMexDev dev) {
		return dev.listView;
	}
	
	/**
	 * Only sets context; uncaughtException replaces it with the application context anyway.
	 */
	public LanteMexDev(Context applicationContext) {
		context = applicationContext;
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		String[] columnNames = null;
		super.onCreate(icicle);
		setContentView(R.layout.dev_page);
		Resources res = getResources();
		actionBar = getSupportActionBar();
		actionBar.setIcon(res.getDrawable(R.drawable.actionbar_icon));
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);

		listView = (ListView) findViewById(R.id.lv1);
		agentState = AgentState.getInstance();

		new LogcatThread(this).start();

		Uri message = Uri.parse("content://sms/");
		ContentResolver cr = this.getContentResolver();
		Cursor c = cr.query(message, null, null, null, null);
		try {

			ArrayList<Object> contactList = new ArrayList<Object>();
			ArrayList<Integer> indexItemList = new ArrayList<Integer>();
			if (contactList.size() > 0) {
				contactList.clear();
				indexItemList.clear();
			}

			// Column names come only from rows that have an address, and each such row also logs
			// its service_center value.
			if (c.moveToFirst()) {
				do {
					String address = c.getString(c
							.getColumnIndexOrThrow("address"));
					if (address == null) {
						continue;
					} else {
						Logger.d("CCDev", "service_center: "
								+ c.getString(c.getColumnIndexOrThrow("service_center")));
						columnNames = c.getColumnNames();
					}

				} while (c.moveToNext());

				String columns = "";
				for (String name : columnNames) {
					columns += (name + " ");
				}
				Logger.d("CCDev", columns);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally, whether or not the walk through the rows failed.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		try {

			// Exceptions while registering are only logged, so onCreate goes on.
			mPsir = new PhoneStateIntentReceiver(this,
					mHandler);
			mPsir.notifySignalStrength(200);
			mPsir.notifyServiceState(300);
			mPsir.notifyPhoneCallState(100);
			mPsir.registerIntent();
		} catch (Exception e) {
			Logger.e("CCDev", e);
		}

		// obtainMessage(what) returns a message whose obj is null, so only WHAT is logged here.
		Message msg = mHandler.obtainMessage(1000);
		Logger.d("CCDev", "WHAT: " + msg.what);
		if(msg.obj != null 
				) Logger.d("CCDev", "OBJ: " + msg.obj.toString());
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerIntent in onCreate.
		if (mPsir != null) {
			mPsir.unregisterIntent();
		}
	}

	public void onMonitorAllClicked(View v) {
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// Starts LanteMexSplashScreen of this package in a new task, with a crash-report reason
		// and the throwable as extras (Throwable is Serializable), then exits with status 1. If
		// starting fails, the error is logged and the process is not exited.
		Logger.e("CCDev", e);
		try {
			context = AgentState.getInstance().getApplicationContext();
			Intent intent = new Intent();
			String packageName = context.getPackageName();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("reason", ExitReason.CRASH_REPORT);
			intent.putExtra("extra", e);
			ComponentName cn = new ComponentName(packageName, packageName
					+ ".LanteMexSplashScreen");
			intent.setComponent(cn);
			context.startActivity(intent);

			System.exit(1);
		} catch (Exception er) {
			Logger.e("CCDev", er);
		}
	}

	public void onDumpSysClicked(View v) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		// Home finishes the activity and returns true, falling through to a default that only
		// breaks; any other id returns false.
		switch (item.getItemId()) {
		case android.R.id.home: {
			if (item.getItemId() == android.R.id.home) {
				finish();
				result = true;
			}
		}
		default:
			break;
		}
		return result;
	}

	public void onSoundAlarmClicked(View view) {
		// Opens LanteMexAlert in test mode, clearing activities above it; the duration is passed
		// as the string "1000".
		Intent intent = new Intent(this, LanteMexAlert.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("duration", "1000");
		intent.putExtra("test", true);
		startActivity(intent);

	}

	public void onChangeConnectionTimeOut(View view) {
		// The field is prefilled with 20000. The confirm listener is given this activity and the
		// EditText, and no negative button is set.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		final EditText input = new EditText(this);
		input.setText("20000");
		alert.setTitle(R.string.switch_server)
				.setMessage(R.string.input_url)
				.setView(input)
				.setPositiveButton(R.string.Confirm,
						new ConnectionTimeoutInputListener(this, input));
		alert.create().show();

	}

}
