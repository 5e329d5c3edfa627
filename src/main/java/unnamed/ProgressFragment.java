/*
 * Non-cancellable, indeterminate progress dialog fragment whose message comes from a string
 * resource id passed through newInstance.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressFragment extends DialogFragment {
    public static ProgressFragment newInstance(int msgResId) {
        ProgressFragment f = new ProgressFragment();
        Bundle args = new Bundle();
        args.putInt("resId", msgResId);
        f.setArguments(args);
        f.setCancelable(false);
        return f;
    }

    @Override // android.support.v4.app.DialogFragment
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // A msg string argument, when present, takes priority over the resource id. newInstance
        // never sets it, so it has to be added to the arguments separately.
        if (args.containsKey("msg")) {
            dialog.setMessage(args.getString("msg"));
        } else {
            dialog.setMessage(getString(args.getInt("resId")));
        }
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
