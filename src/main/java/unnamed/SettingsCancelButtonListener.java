/*
 * Cancel button of the settings dialog (both title variants); the click does nothing beyond the
 * dialog closing.
 */
package unnamed;

import android.content.DialogInterface;

class SettingsCancelButtonListener implements DialogInterface.OnClickListener {
	final ConsentDialogFragment host;

	SettingsCancelButtonListener(ConsentDialogFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
