/*
 * No button of the new-version dialog, shown either inside the settings fragment or directly
 * by the splash screen activity. It notifies whichever of the two hosts it finds.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lantemex.agent.k.LanteMexSettings;
import com.lantemex.agent.k.LanteMexSplashScreen;

class UpdateDeclineListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment host;

    UpdateDeclineListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        Fragment parent = this.host.getParentFragment();
        // A parent fragment takes priority: when one exists the activity is never consulted. A
        // parent of any other type makes the click do nothing.
        if (parent != null) {
            if (parent instanceof LanteMexSettings) {
                ((LanteMexSettings) parent).onUpdateDeclined();
                return;
            }
            return;
        }
        FragmentActivity activity = this.host.getActivity();
        // Reached only when there is no parent fragment. A missing or different activity is
        // ignored; a splash screen host restarts its startup sequence.
        if (activity != null && (activity instanceof LanteMexSplashScreen)) {
            ((LanteMexSplashScreen) activity).restartStartup();
        }
    }
}
