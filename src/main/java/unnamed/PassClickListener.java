/*
 * Continue-button handler for a passed test: a click finishes the host activity with the pass
 * result.
 */
package unnamed;

import android.view.View;

class PassClickListener implements View.OnClickListener {
	final ResultAnimationRunnable owner;

	PassClickListener(ResultAnimationRunnable runnable) {
		this.owner = runnable;
	}

	@Override
	public void onClick(View v) {
		owner.host.finishPassed();
	}
}
