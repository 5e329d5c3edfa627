/*
 * Highlights a view with a solid background colour while it holds focus, and sets the background
 * back to transparent when focus leaves.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

class FocusHighlightListener implements View.OnFocusChangeListener{
	
	final PinCheckFragment fragment;

	FocusHighlightListener(PinCheckFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus){
			view.setBackgroundColor(Color.YELLOW);
		}
		else{
			view.setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
