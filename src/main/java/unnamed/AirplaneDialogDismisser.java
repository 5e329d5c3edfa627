/*
 * Opens the airplane mode settings screen for the fix's activity, then dismisses the dialog, so
 * the user lands where the setting can be changed.
 */
package unnamed;

import android.content.DialogInterface;

class AirplaneDialogDismisser implements Runnable {
    final AirplaneDialogClickListener listener;
    final DialogInterface dialog;

    AirplaneDialogDismisser(AirplaneDialogClickListener listener, DialogInterface dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        FixerUtils.openAirplaneModeSettings(listener.runnable.owner.getActivity());
        dialog.dismiss();
    }
}
