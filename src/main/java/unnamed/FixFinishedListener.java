/*
 * Callback run when the fixer completes. It always starts FixFinishedReportThread. If the fragment
 * is still attached it then shows the result dialog on the UI thread; otherwise it only sets the
 * shared showingDialog flag.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

import org.json.JSONObject;

class FixFinishedListener implements FixCallback
{
    final ApplyFixesClickListener listener;
    final JSONObject msgJson;
    final View view;

    FixFinishedListener(ApplyFixesClickListener listener, JSONObject msgJson, View view)
    {
        this.listener = listener;
        this.msgJson = msgJson;
        this.view = view;
    }

    @Override
    public void onFixFinished()
    {
        Logger.d("CCDetailedMessageFragment", "onFixFinished()");
        (new FixFinishedReportThread(this)).start();

        // isAdded guards the getActivity() call, because a detached fragment has no activity to
        // post to.
        if (this.listener.fragment.isAdded())
        {
            this.listener.fragment.getActivity().runOnUiThread(new FixFinishedDialogRunnable(this));
        }
        else
        {
            Logger.d("CCDetailedMessageFragment", "setting showingDialog flag");
            LanteMexDetailedMessageFragment.setShowingDialog(true);
        }
    }
}
