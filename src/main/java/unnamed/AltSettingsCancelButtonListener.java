/*
 * Cancel button of the settings dialog (both title variants); the click does nothing beyond the
 * dialog closing.
 */
package unnamed;

import android.content.DialogInterface;

class AltSettingsCancelButtonListener implements DialogInterface.OnClickListener {
	final ConsentDialogFragment host;

	AltSettingsCancelButtonListener(ConsentDialogFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
