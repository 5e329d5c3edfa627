/*
 * Negative counterpart of RatingClickListener: a click calls submitRating with -1, followed by the
 * message id, rating and text given at construction.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

public class NegativeRatingClickListener implements View.OnClickListener
{
    final LanteMexDetailedMessageFragment fragment;
    final int messageId;
    final int rating;
    final String msgText;

    public NegativeRatingClickListener(LanteMexDetailedMessageFragment fragment, int messageId, int rating, String msgText)
    {
        this.fragment = fragment;
        this.messageId = messageId;
        this.rating = rating;
        this.msgText = msgText;
    }

    @Override
    public void onClick(View view)
    {
        // The argument order matches the positive listener, so only the sign of the first value
        // tells the two clicks apart.
        LanteMexDetailedMessageFragment.submitRating(this.fragment, -1, this.messageId, this.rating, this.msgText);
    }
}
