/*
 * Handles touches on the page's scroll view by taking focus away from the PIN field while the
 * field's input type is briefly cleared.
 */
package unnamed;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	
	final PinCheckFragment fragment;

	ScrollTouchListener(PinCheckFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//Clear the focus of the PIN field when the user touches another part of the page.
		//The input type is cleared while the focus is removed and restored afterwards.
		int prevInputType = this.fragment.pinField.getInputType();
		this.fragment.pinField.setInputType(InputType.TYPE_NULL);

		if (this.fragment.pinField.hasFocus())
		{
			this.fragment.pinField.clearFocus();
		}

		this.fragment.pinField.setInputType(prevInputType);
		
		// Every touch on the page also makes the PIN field non-clickable.
		this.fragment.pinField.setClickable(false);
		// Returning false leaves the event to the scroll view, so scrolling still works.
		return false;
	}
}
