/*
 * Any button of the manual-fix dialog posts an AirplaneDialogDismisser to the UI thread; which button
 * was pressed is not checked.
 */
package unnamed;

import android.content.DialogInterface;

class AirplaneDialogClickListener implements DialogInterface.OnClickListener {
    final AirplaneDialogRunnable runnable;

    AirplaneDialogClickListener(AirplaneDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        runnable.owner.getActivity().runOnUiThread(new AirplaneDialogDismisser(this, dialog));
    }


}
