/*
 * Dialog button handler that opens wifi IP settings from the owning fix's activity, then dismisses
 * the dialog it belongs to.
 */
package unnamed;

import android.content.DialogInterface;

class SleepPolicyClickListener implements DialogInterface.OnClickListener {
    final SleepPolicyDialogTask dialogTask;

    SleepPolicyClickListener(SleepPolicyDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        FixerUtils.openWifiIpSettings(dialogTask.owner.getActivity());
        dialog.dismiss();
    }
}
