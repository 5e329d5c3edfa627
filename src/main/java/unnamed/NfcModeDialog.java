/*
 * UI-thread Runnable that shows the manual-fix dialog titled with the wireless networks page, using
 * the direction text chosen by NfcModeFix. It then stores the dialog on that fix.
 */
package unnamed;

import android.app.Dialog;

import com.lantemex.agent.k.R;

class NfcModeDialog implements Runnable {
	final NfcModeFix holder;
	final String text;

	NfcModeDialog(NfcModeFix holder, String text) {
		this.holder = holder;
		this.text = text;
	}

	public void run() {
		Dialog dialog = FixerUtils.showManualFixDialog(
				holder.getActivity(),
				holder.getActivity().getString(R.string.fix_page_wireless_networks),
				text,
				new NfcModeDialogListener(this));
		holder.setDialog(dialog);
	}
}
