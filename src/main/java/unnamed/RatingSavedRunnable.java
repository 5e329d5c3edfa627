/*
 * Records a saved rating in shared preferences and then closes the fragment. All ratings are kept
 * as one JSON object string under msg_ids_rating, keyed by the decimal message id, with the
 * message text as the value.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;
import com.lantemex.agent.k.R;

import org.json.JSONObject;
import org.json.JSONTokener;

class RatingSavedRunnable implements Runnable
{
    final RatingSubmitThread task;

    RatingSavedRunnable(RatingSubmitThread task)
    {
        this.task = task;
    }

    @Override
    @SuppressLint("NewApi")
    public void run()
    {
        SharedPreferences preferences = AgentState.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        String storedRatings = preferences.getString("msg_ids_rating", null);
        JSONObject ratings = new JSONObject();

        try
        {
            // With no stored value, a fresh object is started. Otherwise the stored JSON is parsed
            // and the new key is added, so stored {"7":"a"} with messageId 9 gives
            // {"7":"a","9":text}. A repeated id overwrites its earlier text.
            if (storedRatings == null)
            {
                ratings.put(String.valueOf(this.task.messageId), this.task.msgText);
            }
            else
            {
                JSONTokener tokener = new JSONTokener(storedRatings);
                ratings = new JSONObject(tokener);
                ratings.put(String.valueOf(this.task.messageId), this.task.msgText);
            }

            editor.putString("msg_ids_rating", ratings.toString());
            editor.commit();
        }
        catch (Exception e)
        {
            Logger.error("CCDetailedMessageFragment", e);
        }

        Logger.d("CCDetailedMessageFragment", "msgJSON:" + preferences.getString("msg_ids_rating", ""));
        DeviceUtil.showToastResId(this.task.fragment.getActivity(), R.string.rating_thank_you, Toast.LENGTH_SHORT);
        LanteMexDetailedMessageFragment.close(this.task.fragment);
    }
}
