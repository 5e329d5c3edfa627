/*
 * Handles the first touch on the blue dot. From API 9 it accepts events from only one input
 * source, and it ignores touches while already dragging or once a result is shown. Otherwise it
 * marks dragging, shows the pressed drawable, and records the container's location and the touch
 * point inside the dot. It then fades the instruction out, and the bubble listener swaps the text
 * and adds the grid.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.lantemex.agent.k.DiagnosticsScreen;
import com.lantemex.agent.k.R;

// We're touching the dot
class ScreenTouchListener implements View.OnTouchListener {
	final ScreenLayoutListener owner;
	final int tapSize;
	final int halfSize;

	ScreenTouchListener(ScreenLayoutListener owner, int tapSize, int halfSize) {
		this.owner = owner;
		this.tapSize = tapSize;
		this.halfSize = halfSize;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Logger.d("ScreenDiagnostics", "Source: " + event.getSource());
			// Events from any other source return false, so the dot ignores them.
			if (event.getSource() != InputDevice.SOURCE_TOUCHSCREEN)
				return false;
		}

		// Either flag blocks this setup, so it runs at most once per drag.
		if (DiagnosticsScreen.isDragging(owner.screen) || owner.screen.resultShown)
			return false;

		// Set that we are dragging
		DiagnosticsScreen.setDragging(owner.screen, true);
		DiagnosticsScreen.getBlueDotView(owner.screen).setImageResource(
				R.drawable.grey_dot_pressed);
		// Get layout offset position
		owner.screen.container.getLocationOnScreen(DiagnosticsScreen.getLocation(owner.screen));
		// Get the position of the blue dot
		int[] dotLoc = new int[2];
		DiagnosticsScreen.getBlueDotView(owner.screen).getLocationOnScreen(dotLoc);
		// Save this offset for later reference
		DiagnosticsScreen.setTouchOffsetX(owner.screen, event.getX());
		DiagnosticsScreen.setTouchOffsetY(owner.screen, event.getY());

		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(300);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(300);
		DiagnosticsScreen.getInstructionView(owner.screen).startAnimation(fadeOut);
		fadeOut.setAnimationListener(new ScreenBubbleAnimationListener(this,
				fadeIn));
		// Returning true consumes the event so that the rest of the gesture is delivered to this
		// view.
		return true;
	}

}
