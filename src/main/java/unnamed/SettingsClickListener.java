/*
 * Click listener that passes only the clicked view's id to LanteMexSettings.onItemClicked, so one
 * instance can serve every button.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexSettings;

/*
 * Handles button clicks.
 *
 */
public class SettingsClickListener implements View.OnClickListener {

	final LanteMexSettings settings;

	public SettingsClickListener(LanteMexSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View view) {
		settings.onItemClicked(view.getId());
	}

}
