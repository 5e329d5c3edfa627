/*
 * Forwards a click on the action button to the detailed message fragment's static action handler,
 * passing the fragment captured at construction.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

public class ActionButtonClickListener implements View.OnClickListener {
	final LanteMexDetailedMessageFragment fragment;
	public ActionButtonClickListener(LanteMexDetailedMessageFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View arg0) {
		LanteMexDetailedMessageFragment.handleActionClick(fragment);
	}
}
