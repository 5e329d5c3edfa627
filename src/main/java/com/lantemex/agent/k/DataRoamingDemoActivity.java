/*
 * Opened by SMSListener when a carrier test number texts about roaming. It shows the manual fix
 * for data roaming (turn it off); OK opens the data roaming settings and closes the screen, and
 * cancelling the dialog closes it too.
 */
package com.lantemex.agent.k;

import android.content.DialogInterface;
import android.os.Bundle;

import unnamed.BaseSherlockActivity;
import unnamed.FixerUtils;

public class DataRoamingDemoActivity extends BaseSherlockActivity implements DialogInterface.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FixerUtils.showManualFixDialog(this, getString(R.string.fix_page_data_roaming),
				getString(R.string.fix_action_data_roaming_off), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FixerUtils.openDataRoamingSettings(this);
		finish();
	}
}
