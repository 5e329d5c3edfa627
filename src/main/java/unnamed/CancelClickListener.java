/*
 * Cancel button handler that logs the click and closes the fragment through its static close
 * helper, without touching the showingDialog flag.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

public class CancelClickListener implements View.OnClickListener
{
    final LanteMexDetailedMessageFragment fragment;

    public CancelClickListener(LanteMexDetailedMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Logger.d("CCDetailedMessageFragment", "cancel button clicked...");
        LanteMexDetailedMessageFragment.close(this.fragment);
    }
}
