/*
 * Opens the options menu of the fragment's activity and then closes it at once.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

public class ToggleOptionsMenuRunnable implements Runnable
{
    final LanteMexDetailedMessageFragment fragment;

    public ToggleOptionsMenuRunnable(LanteMexDetailedMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // getActivity() returns null once the fragment is detached, and this check keeps a late
        // run from failing.
        if (this.fragment.getActivity() != null)
        {
            this.fragment.getActivity().openOptionsMenu();
            this.fragment.getActivity().closeOptionsMenu();
        }
    }
}
