/*
 * Click handler that does no work itself: it posts a DataRoamingDialogDismisser onto the UI
 * thread, passing it the clicked dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DataRoamingDialogListener implements DialogInterface.OnClickListener {
    final DataRoamingDialog owner;

    DataRoamingDialogListener(DataRoamingDialog dialog) {
        this.owner = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        owner.owner.getActivity().runOnUiThread(new DataRoamingDialogDismisser(this, dialogInterface));
    }
}
