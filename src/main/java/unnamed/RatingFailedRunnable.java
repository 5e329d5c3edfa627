/*
 * Shows the connection-problem toast and leaves the fragment open.
 */
package unnamed;

import android.widget.Toast;

import com.lantemex.agent.k.R;

class RatingFailedRunnable implements Runnable
{
    final RatingSubmitThread task;

    RatingFailedRunnable(RatingSubmitThread task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        DeviceUtil.showToastResId(this.task.fragment.getActivity(), R.string.rating_connection_problem, Toast.LENGTH_SHORT);
    }
}
