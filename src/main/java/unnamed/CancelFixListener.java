/*
 * Closes the hosting activity when a manual-fix dialog is cancelled, so backing out of the dialog
 * also leaves the fix screen.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelFixListener implements DialogInterface.OnCancelListener {
    final Activity activity;

    CancelFixListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.d("FixerUtils", "cancel fix intent");
        // Finishing the activity ends the flow instead of leaving the user on a screen with no
        // dialog.
        activity.finish();
    }

}
