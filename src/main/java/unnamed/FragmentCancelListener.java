/*
 * When the dialog is cancelled, closes the fragment and clears the shared showingDialog flag, the
 * same flag that FixFinishedListener and the result dialog set to true.
 */
package unnamed;

import android.content.DialogInterface;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

public class FragmentCancelListener implements DialogInterface.OnCancelListener
{
    final LanteMexDetailedMessageFragment fragment;

    public FragmentCancelListener(LanteMexDetailedMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        LanteMexDetailedMessageFragment.close(this.fragment);
        LanteMexDetailedMessageFragment.setShowingDialog(false);
    }
}
