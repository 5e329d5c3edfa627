/*
 * Resets registration from a dialog button, in this order: drop the cached registration, have the
 * server client refresh its device id, then start a new registration thread.
 */
package unnamed;

import android.content.DialogInterface;

class ResetRegistrationListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment this$0;

    ResetRegistrationListener(ConsentDialogFragment consentDialogFragment) {
        this.this$0 = consentDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.this$0.settings.clearCachedRegistration();
        this.this$0.settings.getServerClient().refreshDeviceId();
        this.this$0.settings.startRegistrationThread();
    }
}
