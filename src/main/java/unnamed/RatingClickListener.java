/*
 * Positive rating button: passes 1, together with the message id, company id and text, to the
 * fragment's submitRating.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

public class RatingClickListener implements View.OnClickListener
{
    final LanteMexDetailedMessageFragment fragment;
    final int messageId;
    final int companyId;
    final String msgText;

    public RatingClickListener(LanteMexDetailedMessageFragment fragment, int messageId, int companyId, String msgText)
    {
        this.fragment = fragment;
        this.messageId = messageId;
        this.companyId = companyId;
        this.msgText = msgText;
    }

    @Override
    public void onClick(View view)
    {
        // The leading 1 is the only value fixed by this class, and every other argument comes from
        // the constructor.
        LanteMexDetailedMessageFragment.submitRating(this.fragment, 1, this.messageId, this.companyId, this.msgText);
    }
}
