/*
 * Routes a retry button click to the same static action handler that the action and cancel
 * listeners use, for the captured fragment.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

public class RetryClickListener implements View.OnClickListener {
	final LanteMexDetailedMessageFragment fragment;
	public RetryClickListener(LanteMexDetailedMessageFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View arg0) {
		LanteMexDetailedMessageFragment.handleActionClick(fragment);
	}
}
