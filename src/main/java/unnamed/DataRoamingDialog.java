package unnamed;

import android.app.Dialog;

import com.lantemex.agent.k.R;

/**
 * UI-thread Runnable that shows the data roaming manual-fix dialog with the direction text chosen
 * by the fix. It stores the dialog on DataRoamingFix.
 */
class DataRoamingDialog implements Runnable {
    final DataRoamingFix owner;
    final String text;

    DataRoamingDialog(DataRoamingFix owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public void run() {
        Dialog dialog = FixerUtils.showManualFixDialog(owner.getActivity(),
                owner.getActivity().getString(R.string.fix_page_data_roaming),
                text,
                new DataRoamingDialogListener(this));
        owner.setDialog(dialog);
    }
}
