/*
 * Confirm-button handler for the consent dialog that clears all of the app's notifications and
 * relaunches the app at its splash screen, then closes the activity that hosted the dialog.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class FragmentConfirmClickListener implements DialogInterface.OnClickListener {
    final ConsentDialogFragment host;

    FragmentConfirmClickListener(ConsentDialogFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        ((NotificationManager) this.host.getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Intent intent = new Intent();
        String pack = this.host.settings.getApplicationContext().getPackageName();
        // The target class name is the app's own package plus .LanteMexSplashScreen, so it
        // resolves inside this package. finish runs after startActivity, so the hosting activity
        // leaves the back stack.
        intent.setComponent(new ComponentName(pack, pack + ".LanteMexSplashScreen"));
        this.host.getActivity().startActivity(intent);
        this.host.getActivity().finish();
    }
}
