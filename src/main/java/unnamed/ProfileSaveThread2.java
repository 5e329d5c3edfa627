/*
 * Worker thread that switches the prime account, makes sure the device is registered and reloads
 * the opt-out state from the server. It then reports back on the dialog handler's thread through
 * ProgressShowRunnable on success or ProgressErrorRunnable on failure.
 */
package unnamed;

import android.os.Looper;

class ProfileSaveThread2 extends Thread {
    final ConsentDialogFragment this$0;
    final AccountCallback val$callback;
    final String val$name;
    final String val$type;

    ProfileSaveThread2(ConsentDialogFragment consentDialogFragment, String str, String str2, AccountCallback accountCallback) {
        this.this$0 = consentDialogFragment;
        this.val$name = str;
        this.val$type = str2;
        this.val$callback = accountCallback;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        Looper.prepare();
        // The previous account is kept so it can be restored if the server step fails.
        String oldName = this.this$0.settings.getPrimeAccount();
        String oldType = this.this$0.settings.getPrimeAccountType();
        this.this$0.settings.setPrimeAccount(this.val$name, this.val$type);
        CcClient client = this.this$0.settings.getServerClient();
        client.refreshDeviceId();
        // With no account token yet, the thread blocks until registration finishes. An interrupt
        // is only logged, and the flow continues.
        if (this.this$0.settings.getAccountToken().length() == 0) {
            try {
                this.this$0.settings.startRegistrationThread().join();
            } catch (InterruptedException e) {
                Logger.logException("MainDialogFragment", e);
            }
        }
        // A NetworkException here skips clearing the cache and registration, restores the old
        // account and posts the error runnable with the exception.
        try {
            this.this$0.settings.setOptOut(client.isOptedOut());
            DeviceUtil.clearAppCache(this.this$0.settings.getApplicationContext());
            this.this$0.settings.clearRegistration();
            ConsentDialogFragment.dialogHandler.post(new ProgressShowRunnable(this));
        } catch (NetworkException e2) {
            Logger.logException("MainDialogFragment", e2);
            this.this$0.settings.setPrimeAccount(oldName, oldType);
            ConsentDialogFragment.dialogHandler.post(new ProgressErrorRunnable(this, e2));
        }
    }
}
