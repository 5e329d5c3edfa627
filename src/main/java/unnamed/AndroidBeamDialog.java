/*
 * UI-thread Runnable that shows the manual-fix dialog titled with the wireless networks page,
 * using the direction text chosen by AndroidBeamFix. It then stores the dialog on that fix.
 */
package unnamed;

import android.app.Dialog;

import com.lantemex.agent.k.R;

class AndroidBeamDialog implements Runnable {
	final AndroidBeamFix owner;
	final String text;

	AndroidBeamDialog(AndroidBeamFix owner,
			String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		Dialog dialog = FixerUtils.showManualFixDialog(
				owner.getActivity(),
				owner.getActivity().getString(
						R.string.fix_page_wireless_networks),
				text,
				new AndroidBeamDialogListener(this));

		owner.setDialog(dialog);
	}
}
