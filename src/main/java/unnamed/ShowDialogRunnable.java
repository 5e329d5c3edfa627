/*
 * Shows the dialog of the current action held by the shared static fixer. FixerBuildThread assigns
 * that fixer, so this must only run after that assignment has happened.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

public class ShowDialogRunnable implements Runnable
{
    final LanteMexDetailedMessageFragment fragment;

    public ShowDialogRunnable(LanteMexDetailedMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        LanteMexDetailedMessageFragment.fixManager.currentAction().getDialog().show();
    }
}
