/*
 * Negative counterpart of RatingClickListener: a click calls submitRating with -1, followed by the
 * message id, company id and text given at construction.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

public class NegativeRatingClickListener implements View.OnClickListener
{
    final LanteMexDetailedMessageFragment fragment;
    final int messageId;
    final int companyId;
    final String msgText;

    public NegativeRatingClickListener(LanteMexDetailedMessageFragment fragment, int messageId, int companyId, String msgText)
    {
        this.fragment = fragment;
        this.messageId = messageId;
        this.companyId = companyId;
        this.msgText = msgText;
    }

    @Override
    public void onClick(View view)
    {
        // The argument order matches the positive listener, so only the sign of the first value
        // tells the two clicks apart.
        LanteMexDetailedMessageFragment.submitRating(this.fragment, -1, this.messageId, this.companyId, this.msgText);
    }
}
