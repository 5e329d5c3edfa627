/*
 * List dialog handler for opt-out choices. The clicked OptionItem's Integer value picks the next
 * dialog, and the current dialog is dismissed first.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

class OptOutClickListener implements DialogInterface.OnClickListener {
    final ArrayList<OptionItem> options;
    final ConsentDialogFragment host;

    OptOutClickListener(ConsentDialogFragment host, ArrayList<OptionItem> options) {
        this.host = host;
        this.options = options;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        OptionItem option = this.options.get(which);
        // Value 1 leads to dialog 9 and value 2 to dialog 8. Any other value, or a non-Integer
        // one, is ignored and leaves the dialog open.
        if ((option.value instanceof Integer) && (((Integer) option.value).intValue() == 1 || ((Integer) option.value).intValue() == 2)) {
            Logger.d("MainDialogFragment", "opt out clicked");
            dialog.dismiss();
            this.host.showDialog(((Integer) option.value).intValue() == 1 ? 9 : 8);
        }
    }
}
