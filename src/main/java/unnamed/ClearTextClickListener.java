/*
 * Click handler that empties the fix text field of the question fragment it was created with.
 */
package unnamed;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener
{

    public void onClick(View v)
    {
        owner.fixText.setText("");
    }

    final AskQuestionFragment owner;

    ClearTextClickListener(AskQuestionFragment owner)
    {
        this.owner = owner;
    }
}
