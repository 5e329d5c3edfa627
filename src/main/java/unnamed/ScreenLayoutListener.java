/*
 * Sets up the screen test once the container has its size. It records the container's location on
 * screen and the bounds for the blue dot, and adds three rotated triangle images placed
 * off-screen. It builds a grid of red tap squares that are tagged with their points but not yet
 * added, puts the blue dot's position at a random spot, and installs the dot's touch listener. The
 * dot list and sizes set here are used later by ScreenTouchListener and
 * ScreenBubbleAnimationListener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantemex.agent.k.DiagnosticsScreen;
import com.lantemex.agent.k.R;

import java.util.Random;

public class ScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public ScreenLayoutListener(DiagnosticsScreen screen,
			DiagnosticsScreen contextScreen) {
		this.screen = screen;
		this.contextScreen = contextScreen;
	}

	final DiagnosticsScreen screen;
	final DiagnosticsScreen contextScreen;

	@Override
	public void onGlobalLayout() {
		// The listener removes itself first; otherwise every relayout would add more triangles and
		// grid squares.
		screen.container.getViewTreeObserver().removeGlobalOnLayoutListener(
				this);

		// Get container position on screen
		screen.container.getLocationOnScreen(DiagnosticsScreen.getLocation(screen));

		Random rand = new Random();

		/**** Random Triangles ****/

		screen.startX = 0;
		// The dot area starts below the bottom edge of the instruction view.
		screen.startY = DiagnosticsScreen.getInstructionView(screen).getHeight()
				+ DiagnosticsScreen.getInstructionView(screen).getTop();

		// The largest X and Y are the container size minus the dot size, which keeps the whole dot
		// inside the container.
		screen.maxX = screen.container.getWidth()
				- DiagnosticsScreen.getBlueDotView(screen).getWidth();
		screen.maxY = screen.container.getHeight()
				- DiagnosticsScreen.getBlueDotView(screen).getHeight();

		float degrees = 60f;
		Bitmap bitmap = BitmapFactory.decodeResource(screen.getResources(),
				R.drawable.blue_triangle);
		for (int i = 0; i < 3; i++) {

			ImageView hiddenDot = new ImageView(screen);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Margins of -100 place each triangle outside the visible area.
			params.topMargin = -100;
			params.leftMargin = -100;

			Matrix matrix = new Matrix();
			// Starting at 60 degrees and adding 120 each pass, the rotations are -30, 90 and 210
			// degrees around the bitmap's centre. Each result is drawn into a new bitmap of the
			// same size, so corners that rotate past the edges are cut off.
			matrix.postRotate(degrees - 90f, bitmap.getWidth() / 2.0f,
					bitmap.getHeight() / 2.0f);

			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(rotatedBitmap);
			canvas.drawBitmap(bitmap, matrix, new Paint());

			hiddenDot.setImageBitmap(rotatedBitmap);

			screen.container.addView(hiddenDot, params);
			DiagnosticsScreen.getHiddenDots(screen).add(hiddenDot);

			degrees += 120f;
		}

		Logger.d("ScreenDiagnostics", "Max X: " + screen.maxX);
		Logger.d("ScreenDiagnostics", "Max Y: " + screen.maxY);

		// The random X lies between startX and maxX, shifted right by a further 20 px.
		float randX = screen.startX + rand.nextFloat()
				* (screen.maxX - screen.startX) + 20;

		float randY = screen.startY + rand.nextFloat()
				* (screen.maxY - screen.startY);

		/**** Red Dot Grid ****/

		// Get grid dot spacing
		int spacing = DeviceUtil.dpToPx(contextScreen, 120);

		int tapSize = DeviceUtil.dpToPx(contextScreen, 20);
		int borderSize = DeviceUtil.dpToPx(contextScreen, 20);

		// Get measurements
		int sw = screen.container.getWidth();
		int sh = screen.container.getHeight();
		// The grid is worked out in whole steps; for example, sw 720, border 40 and spacing 240
		// give (720-80)/240 = 2.
		int x_dots = ((sw - (2 * borderSize)) / spacing);
		int y_dots = ((sh - (2 * borderSize)) / spacing);

		// Forcing at least 2 and then subtracting one turns the count into the number of gaps,
		// which is never zero, so the divisions below cannot divide by zero. In the example, 2
		// becomes 1 gap and the spacing becomes 640.
		if (x_dots <= 1)
			x_dots = 2;
		if (y_dots <= 1)
			y_dots = 2;

		x_dots--;
		y_dots--;

		// The spacing is recomputed from the gap count so the points span the width between the
		// borders; integer division can leave the last column a few pixels short of sw -
		// borderSize.
		spacing = (sw - (2 * borderSize)) / (x_dots);
		int vspacing = (sh - (2 * borderSize)) / (y_dots);

		int halfTap = tapSize / 2;
		Logger.d("ScreenDiagnostics", "sw " + sw + " sh " + sh);

		// Inclusive bounds put points on both borders when the spacing divides evenly; the example
		// gives columns at 40 and 680.
		for (int x = borderSize; x <= sw - borderSize; x += spacing) {
			for (int y = borderSize; y <= sh - borderSize; y += vspacing) {
				Point p = new Point(x, y);
				// Views are created here but not added to the container; the Point tag holds the
				// grid centre that ScreenBubbleAnimationListener later uses to place each one.
				ImageView iv = new ImageView(contextScreen);
				iv.setImageResource(R.drawable.red_square_small);

				// Tag the ImageView with the location coordinates
				iv.setTag(p);

				// Save a reference to the imageviews
				DiagnosticsScreen.getDots(screen).add(iv);
			}
		}

		// Position everything
		DiagnosticsScreen.setLayoutParams(screen, new RelativeLayout.LayoutParams(
				DiagnosticsScreen.getBlueDotView(screen).getLayoutParams()));
		// A copy of the blue dot's layout params carries the random position and is stored on the
		// screen.
		DiagnosticsScreen.getLayoutParams(screen).leftMargin = (int) randX;
		DiagnosticsScreen.getLayoutParams(screen).topMargin = (int) randY;
		DiagnosticsScreen.getBlueDotView(screen).setClickable(true);
		// The tap size and half tap size are passed on so the grid squares can later be sized and
		// centred on their points.
		DiagnosticsScreen.getBlueDotView(screen).setOnTouchListener(
				new ScreenTouchListener(this, tapSize, halfTap));
	}

}
