/*
 * Second half of a text cross-fade. When the fade-out on the text view ends, it sets the text to
 * resource textRes and attaches the restore animation so the new text fades back in.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.TextView;

import com.lantemex.agent.k.DiagnosticsProximitySensor;

public class TextSwitchAnimationListener implements Animation.AnimationListener {
	public TextSwitchAnimationListener(DiagnosticsProximitySensor sensor,
			TextView textView, int textRes, Animation restoreAnimation) {
		this.sensor = sensor;
		this.textView = textView;
		this.textRes = textRes;
		this.restoreAnimation = restoreAnimation;
	}

	final DiagnosticsProximitySensor sensor;
	final TextView textView;
	final int textRes;
	final Animation restoreAnimation;

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// textRes is passed to setText(int), so it must be a string resource id.
		textView.setText(textRes);
		textView.setAnimation(restoreAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
