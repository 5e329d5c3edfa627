/*
 * UI-thread Runnable that opens data roaming settings through the fix three owner links up, then
 * dismisses the clicked dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DataRoamingDialogDismisser implements Runnable {

    final DataRoamingDialogListener owner;
    final DialogInterface dialog;

    DataRoamingDialogDismisser(DataRoamingDialogListener owner, DialogInterface dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void run() {
        FixerUtils.openDataRoamingSettings(owner.owner.owner.getActivity());
        dialog.dismiss();
    }
}
