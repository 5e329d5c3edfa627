/*
 * Guides the user to switch Android Beam on or off. performFix marks the fix active, picks
 * instruction text for the wanted state and posts a dialog to the UI thread. checkResult later
 * compares the NFC adapter's push state with the wanted state parsed from getValue(). It only ever
 * clears the enabled flag and never sets it.
 */
package unnamed;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;

import com.lantemex.agent.k.R;

public class AndroidBeamFix extends FixAction {
    protected void performFix(String action) {
        setActive(true);
        int state = Integer.parseInt(action);
        String directionsText;
        // 0 selects the "off" text; any other number selects "on".
        if (state == 0) {
            directionsText = getActivity().getString(R.string.fix_action_androidbeam_off);
        } else {
            directionsText = getActivity().getString(R.string.fix_action_androidbeam_on);
        }
        getActivity().runOnUiThread(new AndroidBeamDialog(this, directionsText));
    }

    public void checkResult() {
        // Below API level 16, which has no push state to read, checkResult does nothing, leaving
        // the enabled flag as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            boolean isNdefPushEnabled = false;
            NfcAdapter nfcAdapter = ((NfcManager) getActivity().getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
            if (nfcAdapter != null && nfcAdapter.isNdefPushEnabled()) {
                isNdefPushEnabled = true;
            }
            // The push state maps to 1 or 0 so it can be compared with the value's number; a
            // missing adapter counts as 0.
            if ((isNdefPushEnabled ? 1 : 0) != Integer.parseInt(getValue())) {
                setEnabled(false);
            }
        }
    }
}
