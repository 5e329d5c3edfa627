/*
 * Button handler for the result dialog. It dismisses the dialog, re-enables the extra button,
 * closes the fragment when the activity has no yes button, and always clears the shared
 * showingDialog flag.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Button;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;
import com.lantemex.agent.k.R;

public class DialogDismissListener implements DialogInterface.OnClickListener
{
    final LanteMexDetailedMessageFragment fragment;

    public DialogDismissListener(LanteMexDetailedMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        // A missing btnExtra view or a detached activity throws here; the error is logged so the
        // rest of the handler still runs.
        try
        {
            Button extraButton = (Button)this.fragment.getActivity().findViewById(R.id.btnExtra);
            extraButton.setEnabled(true);
            extraButton.setClickable(true);
        }
        catch (Exception e)
        {
            Logger.error("CCDetailedMessageFragment", e);
        }

        // A detached fragment has no activity and no yes button; close only logs its failure.
        Button yesButton = this.fragment.getActivity() == null ? null : (Button)this.fragment.getActivity().findViewById(R.id.btnYes);

        if (yesButton == null)
        {
            LanteMexDetailedMessageFragment.close(this.fragment);
        }

        LanteMexDetailedMessageFragment.setShowingDialog(false);
    }
}
