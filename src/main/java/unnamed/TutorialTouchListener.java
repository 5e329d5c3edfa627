/*
 * Lets a downward drag pull a hidden header back into view, but only while the web view is
 * scrolled to its very top. The tutorial stores the last touch Y, and each move event compares the
 * new Y with it to get one drag step. The listener returns false, so the touched view still
 * handles every event itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lantemex.agent.k.LanteMexTutorialDetailed;

public class TutorialTouchListener implements View.OnTouchListener {
	public TutorialTouchListener(LanteMexTutorialDetailed tutorial) {
		this.tutorial = tutorial;
	}

	final LanteMexTutorialDetailed tutorial;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The distance is the last Y minus the current Y, so it is negative when the finger moves
		// down; for example, a last Y of 300 and a current Y of 320 give -20.
		float distance = LanteMexTutorialDetailed.getLastTouchY(tutorial) - event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			LanteMexTutorialDetailed.setLastTouchY(tutorial, event.getY());

			break;
		case MotionEvent.ACTION_MOVE:
			// The header only moves while it is out of view and the drag goes downward.
			if (!LanteMexTutorialDetailed.isHeaderInView(tutorial) && distance < 0) {
				if (LanteMexTutorialDetailed.getWebView() != null)
					if (LanteMexTutorialDetailed.getWebView().getScrollY() == 0) {
						RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) LanteMexTutorialDetailed
								.getHeader(tutorial).getLayoutParams();
						// Subtracting a negative step raises the margin, so a step of -20 moves
						// the header 20 px down.
						headerParams.topMargin -= distance;

						// The margin is clamped at the tutorial's header margin, and the header is
						// then flagged as in view, so later moves skip this branch.
						if (headerParams.topMargin >= LanteMexTutorialDetailed
								.getHeaderMargin(tutorial)) {
							headerParams.topMargin = LanteMexTutorialDetailed
									.getHeaderMargin(tutorial);
							LanteMexTutorialDetailed.setHeaderInView(tutorial, true);
						}
						LanteMexTutorialDetailed.getHeader(tutorial).requestLayout();
						LanteMexTutorialDetailed.setHeaderVisible(tutorial, true);

					}
			}
			// The stored Y is updated on every move, so each distance is a step since the last
			// event rather than a total since the press.
			LanteMexTutorialDetailed.setLastTouchY(tutorial, event.getY());
			break;
		default:
			break;
		}
		return false;
	}

}
