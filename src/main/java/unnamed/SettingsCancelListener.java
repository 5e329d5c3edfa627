/*
 * Cancel listener of the settings dialog when targeted_company_id is zero; onCancel takes no
 * action.
 */
package unnamed;

import android.content.DialogInterface;

class SettingsCancelListener implements DialogInterface.OnCancelListener {
	final ConsentDialogFragment host;

	SettingsCancelListener(ConsentDialogFragment host) {
		this.host = host;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
