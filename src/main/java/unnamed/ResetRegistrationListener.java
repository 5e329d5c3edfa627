/*
 * Resets registration from a dialog button, in this order: drop the cached registration, have the
 * server client refresh its device id, then start a new registration thread.
 */
package unnamed;

import android.content.DialogInterface;

class ResetRegistrationListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment host;

    ResetRegistrationListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.host.settings.clearCachedRegistration();
        this.host.settings.getServerClient().refreshDeviceId();
        this.host.settings.startRegistrationThread();
    }
}
