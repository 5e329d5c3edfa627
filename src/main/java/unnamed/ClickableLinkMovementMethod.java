/*
 * Link movement method for a TextView. It delegates touch handling to LinkMovementMethod but
 * catches any exception and shows a long invalid link toast instead.
 */
package unnamed;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;
import com.lantemex.agent.k.R;

public class ClickableLinkMovementMethod extends LinkMovementMethod {
	final LanteMexDetailedMessageFragment fragment;
	/**
	 * Keeps the fragment only to reach the application context for the toast.
	 */
	public ClickableLinkMovementMethod(LanteMexDetailedMessageFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		// Defaults to true, so a touch that threw is still reported as handled.
		boolean result = true;
		try {
			result = super.onTouchEvent(widget, buffer, event);
		} catch (Exception e) {
			DeviceUtil.showToastResId(LanteMexDetailedMessageFragment.getAgentState(fragment).getApplicationContext(), R.string.invalid_link_error, Toast.LENGTH_LONG);
		}
		return result;
	}
}
