/*
 * Handles the apply-fixes button. It disables the button, reads the message JSON stored as the
 * view's tag, and starts two background threads. One reports the status when the message's action
 * is known, and the other builds and runs the fixer, with a FixFinishedListener as its completion
 * callback.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyFixesClickListener implements View.OnClickListener
{
    final LanteMexDetailedMessageFragment fragment;

    public ApplyFixesClickListener(LanteMexDetailedMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The button is disabled first so a second tap cannot start another pair of threads.
        view.setEnabled(false);
        view.setClickable(false);
        JSONObject msgJson = (JSONObject)view.getTag();
        Logger.d("CCDetailedMessageFragment", "my fix:" + msgJson.toString());

        try
        {
            String action = msgJson.getString("msgAction");

            // A message without msgAction throws here, which skips only the status report; the
            // fixer build below still starts.
            if (action != null && LanteMexDetailedMessageFragment.getActionMap().containsKey(action))
            {
                (new FixStatusThread(this, msgJson)).start();
            }
        }
        catch (JSONException e)
        {
            ;
        }

        FixFinishedListener finishedListener = new FixFinishedListener(this, msgJson, view);
        (new FixerBuildThread(this, msgJson, finishedListener)).start();
    }
}
