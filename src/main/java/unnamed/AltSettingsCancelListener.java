/*
 * Cancel listener of the settings dialog when targeted_company_id is nonzero; onCancel takes no
 * action.
 */
package unnamed;

import android.content.DialogInterface;

class AltSettingsCancelListener implements DialogInterface.OnCancelListener {
	final ConsentDialogFragment host;

	AltSettingsCancelListener(ConsentDialogFragment host) {
		this.host = host;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
