/*
 * Click handler for the "system rights required" dialog of VpnKeyDeleteFix that only dismisses it;
 * the fix is not told about the click.
 */
package unnamed;

import android.content.DialogInterface;

class RequireSystemDialogListener implements DialogInterface.OnClickListener {
    final VpnKeyDeleteFix fix;

    RequireSystemDialogListener(VpnKeyDeleteFix fix) {
        this.fix = fix;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
