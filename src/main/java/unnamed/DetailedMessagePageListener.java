/*
 * Keeps the detailed-message view in step with its pager. On each page selection it stores the new
 * index, rewrites the page counter, shows that page's JSON message and refreshes navigation, all
 * through static accessors on the message object.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.lantemex.agent.k.LanteMexDetailedMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailedMessagePageListener implements ViewPager.OnPageChangeListener
{
    final LanteMexDetailedMessage activity;

    public DetailedMessagePageListener(LanteMexDetailedMessage activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position)
    {
        // The index must be stored first because the counter text below reads it back. The index
        // and 1 are added as ints before any string is joined, so for position 2 of 5 messages the
        // counter reads 3, then the separator, then 5.
        LanteMexDetailedMessage.setCurrentIndex(this.activity, position);
        // Shows "<page number><separator><page count>"
        LanteMexDetailedMessage.getCounterView(this.activity).setText(LanteMexDetailedMessage.getCurrentIndex(this.activity) + 1 + LanteMexDetailedMessage.getCounterSeparator(this.activity) + LanteMexDetailedMessage.getMessages(this.activity).length());

        try
        {
            JSONObject messageJson = LanteMexDetailedMessage.getMessages(this.activity).getJSONObject(position);
            this.activity.showMessage(messageJson);
        }
        catch (JSONException e)
        {
            Logger.error("CCDetailedMessage", e);
        }

        // This runs even when the JSON lookup fails, so navigation always follows the new index.
        LanteMexDetailedMessage.refreshNavigation(this.activity);
    }
}
