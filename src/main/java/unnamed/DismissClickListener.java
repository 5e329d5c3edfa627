/*
 * Click handler for the VPN notice dialog that only dismisses it; the fix is not told about the
 * click.
 */
package unnamed;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final VpnFix fix;

    DismissClickListener(VpnFix fix) {
        this.fix = fix;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


}
