/*
 * Runs on the UI thread to build the fix result dialog, store it on the fragment and show it. Any
 * failure while building or showing the dialog is logged, and the shared showingDialog flag is set
 * to true in every case.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

class FixFinishedDialogRunnable implements Runnable
{
    final FixFinishedListener fixFinished;

    FixFinishedDialogRunnable(FixFinishedListener fixFinished)
    {
        this.fixFinished = fixFinished;
    }

    @Override
    public void run()
    {
        Logger.d("CCDetailedMessageFragment", "showingDialog");

        try
        {
            LanteMexDetailedMessageFragment.setResultDialog(this.fixFinished.listener.fragment, LanteMexDetailedMessageFragment.buildResultDialog(this.fixFinished.listener.fragment));
            LanteMexDetailedMessageFragment.getResultDialog(this.fixFinished.listener.fragment).show();
        }
        catch (Exception e)
        {
            Logger.error("CCDetailedMessageFragment", e);
        }

        LanteMexDetailedMessageFragment.setShowingDialog(true);
    }
}
