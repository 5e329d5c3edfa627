/*
 * Guides the user to switch NFC on or off. When the adapter's state differs from the wanted one
 * (1 on, any other number off), performFix marks the fix active and posts the manual-fix dialog to
 * the UI thread; its button opens the NFC settings. checkResult counts success as an adapter whose
 * state matches the wanted one.
 */
package unnamed;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import com.lantemex.agent.k.R;

public class NfcModeFix extends FixAction {
	private boolean isNfcInState(boolean on) {
		NfcAdapter nfcAdapter = ((NfcManager) getActivity().getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
		return nfcAdapter != null && nfcAdapter.isEnabled() == on;
	}

	@Override
	protected void performFix(String action) {
		boolean on = Integer.parseInt(action) == 1;
		if (isNfcInState(on)) {
			return;
		}
		setActive(true);
		String text = getActivity().getString(on ? R.string.fix_action_nfc_on : R.string.fix_action_nfc_off);
		getActivity().runOnUiThread(new NfcModeDialog(this, text));
	}

	@Override
	public void checkResult() {
		setEnabled(isNfcInState(Integer.parseInt(getValue()) == 1));
	}
}
