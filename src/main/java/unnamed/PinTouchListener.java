/*
 * Handles touches on the PIN field so that the cursor moves but the soft keyboard stays closed. It
 * reaches pinField through the fragment given at construction.
 */
package unnamed;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class PinTouchListener implements View.OnTouchListener {
	
	final PinCheckFragment fragment;

	PinTouchListener(PinCheckFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//Keep the soft keyboard closed when the user touches the text box:
		//the touch is passed to the field while its input type is cleared,
		//then the input type is restored.
		int prevInputType = this.fragment.pinField.getInputType();
		this.fragment.pinField.setInputType(InputType.TYPE_NULL);
		this.fragment.pinField.onTouchEvent(event);
		this.fragment.pinField.setInputType(prevInputType);

		// Redraws the field so the moved cursor shows.
		this.fragment.pinField.invalidate();
		// Returning true consumes the event, so the field receives it only through the
		// onTouchEvent call above.
		return true;
	}
}
