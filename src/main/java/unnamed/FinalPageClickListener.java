package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexFinalScreen;

import java.util.HashMap;

/**
 * Click handler for the final screen. It logs the analytics event FinalPage with URL_Click set to
 * Visit Us, plus a debug line, and does not navigate anywhere itself.
 */
public class FinalPageClickListener implements View.OnClickListener {
	final LanteMexFinalScreen screen;
	public FinalPageClickListener(LanteMexFinalScreen screen) {
		this.screen = screen;
	}
	@Override
	public void onClick(View v) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("URL_Click", "Visit Us");
		Analytics.logEvent("FinalPage", params, false);
		Logger.d("Final Page", "url clicked");
	}
}
