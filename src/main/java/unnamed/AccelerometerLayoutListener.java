/*
 * Runs once after the accelerometer screen's first layout, when view sizes are known. It sets
 * where the blue dot starts and how far it may move. It stores a copy of the dot's layout params,
 * a starting top margin just below the instruction view, and the largest left and top margins that
 * keep the dot inside the container.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.lantemex.agent.k.DiagnosticsAccelerometer;
import com.lantemex.agent.k.R;

public class AccelerometerLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	public AccelerometerLayoutListener(DiagnosticsAccelerometer accelerometer) {
		this.accelerometer = accelerometer;
	}

	final DiagnosticsAccelerometer accelerometer;

	@Override
	public void onGlobalLayout() {
		// The listener removes itself first, so this setup runs only once even though global
		// layout fires on every layout pass.
		accelerometer.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		// Re-fetch layout params now that the view has been measured.
		DiagnosticsAccelerometer.setDotLayoutParams(accelerometer,
				new RelativeLayout.LayoutParams(DiagnosticsAccelerometer.getBlueDot(accelerometer)
						.getLayoutParams()));

		View instruction = accelerometer.findViewById(R.id.instruction);
		// The dot starts where the instruction view ends; for example, a top of 40 plus a height
		// of 60 gives 100.
		DiagnosticsAccelerometer.setLastPosition(accelerometer,
				instruction.getTop() + instruction.getHeight());

		DiagnosticsAccelerometer.getDotLayoutParams(accelerometer).topMargin = DiagnosticsAccelerometer
				.getLastPosition(accelerometer);

		// max for moving
		DiagnosticsAccelerometer.setMaxLeftMargin(accelerometer, accelerometer.container.getWidth()
				- DiagnosticsAccelerometer.getBlueDot(accelerometer).getWidth());
		// The largest left margin is the container width minus the dot width, which keeps the
		// dot's right edge inside. The largest top margin also subtracts the dot height and leaves
		// a further 25 dp strip free at the bottom.
		DiagnosticsAccelerometer.setMaxTopMargin(accelerometer, accelerometer.container.getHeight()
				- DiagnosticsAccelerometer.getBlueDot(accelerometer).getHeight()
				- DeviceUtil.dpToPx(accelerometer, 25));

	}

}
