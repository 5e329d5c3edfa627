/*
 * Handles clicks on the "Learn more" link by writing a debug line under the "CCPinCheck" tag.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;

class LearnMoreClickListener implements View.OnClickListener {
	
	final PinCheckFragment fragment;

	LearnMoreClickListener(PinCheckFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		HashMap<String, String> eventAttributes = new HashMap<String, String>();
		eventAttributes.put("URL_Click", "Learn More Clicked");
		Logger.debug("CCPinCheck", "url clicked");
	}
}
