package unnamed;

import android.app.Activity;

/**
 * Account switch result: the ready activity on success, otherwise the network error.
 */
interface AccountCallback {
    void onAccountReady(Activity activity);

    void onFailure(NetworkException networkException);
}
