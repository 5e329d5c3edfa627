/*
 * Shows the Settings tab on its own screen (opened from the send tab's menu), with Up going back.
 */
package com.lantemex.agent.k;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;

import unnamed.AgentActivity;

public class LanteMexSettingsActivity extends AgentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.Settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new LanteMexSettings()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
