/*
 * Continue-button handler for a failed test: a click finishes the host activity with the fail
 * result.
 */
package unnamed;

import android.view.View;

class FailClickListener implements View.OnClickListener {
	final ResultAnimationRunnable owner;

	FailClickListener(ResultAnimationRunnable runnable) {
		this.owner = runnable;
	}

	@Override
	public void onClick(View v) {
		owner.host.finishFailed();
	}
}
