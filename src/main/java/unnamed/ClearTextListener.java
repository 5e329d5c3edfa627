/*
 * Click listener that empties the owning fragment's howToText field.
 */
package unnamed;

import android.view.View;

/**
 * Clears the question input text
 *
 */
class ClearTextListener implements View.OnClickListener {

	final AskQuestionFragment owner;

	ClearTextListener(AskQuestionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.howToText.setText("");
	}
}
