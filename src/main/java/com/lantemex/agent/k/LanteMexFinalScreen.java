/*
 * Shows the finished layout after a send, titled according to the "scntype" extra. The Home and
 * Done actions both return to LanteMexMain on tab page 2, clearing the activities above it.
 * onStart and onStop call into Analytics, and Done also logs a click event.
 */
package com.lantemex.agent.k;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import java.util.HashMap;

import unnamed.BaseSherlockActivity;
import unnamed.DeviceUtil;
import unnamed.FinalPageClickListener;
import unnamed.Analytics;
import unnamed.Logger;

public class LanteMexFinalScreen extends BaseSherlockActivity {

	ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Analytics.trackEvent();

		actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);


		final Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, which falls to the default branch.
		screenType = extras.getInt("scntype");

		// Types 2 and 4 also set a title; types 1 and 3 keep the default title.
		switch (screenType) {

		case 1:
			setContentView(R.layout.finished);
			break;

		case 2:
			actionBar.setTitle(R.string.Profile_Sent);
			setContentView(R.layout.finished);
			break;

		case 3: 
			setContentView(R.layout.finished);
			break;

		case 4:
			actionBar.setTitle(R.string.Log_Sent);
			setContentView(R.layout.finished);
			break;

		default:
			Logger.error("CCFinalScreen", "Invalid screen type.");
			break;

		}

		TextView visit = (TextView) findViewById(R.id.visitUs);
		visit.setText(getResources().getString(R.string.company_url));
		visit.setMovementMethod(LinkMovementMethod.getInstance());
		visit.setOnClickListener(new FinalPageClickListener(this));

		// imageView2 is hidden whenever DeviceUtil.isAvailable() is true.
		if (DeviceUtil.isAvailable()) {
			ImageView imgView = (ImageView) findViewById(R.id.imageView2);
			imgView.setVisibility(View.GONE);

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Goes to the same destination as onDoneClicked, but logs no event.
			returnToMain(null);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	private void returnToMain(View v) {
	    Intent intent = new Intent(this,LanteMexMain.class);
	    intent.putExtra("tabpage",2);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //must clear the stack of previous instances of the main page
	    startActivity(intent);	
		this.finish();		
	}

	@Override
	public void onStart() {
		super.onStart();
		// Passes the flurry_id string resource to Analytics.showMessage each time the screen
		// starts.
		Analytics.showMessage(this, getResources().getString(R.string.flurry_id));		

	}

	@Override
	public void onStop() {
		super.onStop();
		Analytics.showPanel(this);
	}

	public void onDoneClicked(View view) {		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Button_Click", "Close Clicked");
		Analytics.logEvent("FinalPage", map, false);
		Intent intent = new Intent(this,LanteMexMain.class);
		intent.putExtra("tabpage",2);
		// addFlags keeps any flags already set, while returnToMain replaces them with setFlags.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);	
		finish();			

		// Runs after finish(), which only schedules the close, so this activity is still a valid
		// context.
		LanteMexMessages.refresh(this);
	}

	/**
	 * Set from the "scntype" extra in onCreate and used only to pick the title.
	 */
	private int screenType;

}
