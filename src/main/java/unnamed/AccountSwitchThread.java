/*
 * Worker thread that switches the prime account, makes sure the device is registered and reloads
 * the opt-out state from the server. It then reports back on the dialog handler's thread through
 * AccountSwitchDoneRunnable on success or AccountSwitchErrorRunnable on failure.
 */
package unnamed;

import android.os.Looper;

class AccountSwitchThread extends Thread {
    final ConsentDialogFragment host;
    final AccountCallback callback;
    final String accountName;
    final String accountType;

    AccountSwitchThread(ConsentDialogFragment host, String accountName, String accountType, AccountCallback callback) {
        this.host = host;
        this.accountName = accountName;
        this.accountType = accountType;
        this.callback = callback;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        Looper.prepare();
        // The previous account is kept so it can be restored if the server step fails.
        String oldName = this.host.settings.getPrimeAccount();
        String oldType = this.host.settings.getPrimeAccountType();
        this.host.settings.setPrimeAccount(this.accountName, this.accountType);
        CcClient client = this.host.settings.getServerClient();
        client.refreshDeviceId();
        // With no account token yet, the thread blocks until registration finishes. An interrupt
        // is only logged, and the flow continues.
        if (this.host.settings.getAccountToken().length() == 0) {
            try {
                this.host.settings.startRegistrationThread().join();
            } catch (InterruptedException e) {
                Logger.logException("MainDialogFragment", e);
            }
        }
        // A NetworkException here skips clearing the cache and registration, restores the old
        // account and posts the error runnable with the exception.
        try {
            this.host.settings.setOptOut(client.isOptedOut());
            DeviceUtil.clearAppCache(this.host.settings.getApplicationContext());
            this.host.settings.clearRegistration();
            ConsentDialogFragment.dialogHandler.post(new AccountSwitchDoneRunnable(this));
        } catch (NetworkException e2) {
            Logger.logException("MainDialogFragment", e2);
            this.host.settings.setPrimeAccount(oldName, oldType);
            ConsentDialogFragment.dialogHandler.post(new AccountSwitchErrorRunnable(this, e2));
        }
    }
}
