/*
 * UI-thread Runnable that opens data roaming settings through the fix three owner links up, then
 * dismisses the clicked dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DataRoamingDialogDismisser implements Runnable {

    final DataRoamingDialogListener owner;
    final DialogInterface dialog;

    DataRoamingDialogDismisser(DataRoamingDialogListener p1, DialogInterface p2) {
        owner = p1;
        dialog = p2;
    }

    public void run() {
        FixerUtils.openDataRoamingSettings(owner.owner.owner.getActivity());
        dialog.dismiss();
    }
}
