/*
 * Sends a cancel button click to the fragment's shared static action handler, so it behaves the
 * same as the action and retry listeners.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;

public class DiagnosticsCancelClickListener  implements View.OnClickListener {
	final LanteMexDetailedMessageFragment fragment;
	public DiagnosticsCancelClickListener(LanteMexDetailedMessageFragment fragment) {
		this.fragment = fragment;
		
	}
	@Override
	public void onClick(View arg0) {
		LanteMexDetailedMessageFragment.handleActionClick(fragment);
	}
}
