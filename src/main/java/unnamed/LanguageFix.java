/*
 * Guides the user to switch the device language to the locale named in the action, for example
 * "en_US". When the current locale differs, performFix marks the fix active and posts the
 * manual-fix dialog to the UI thread; its button opens the language settings. checkResult counts
 * success as the current locale being the wanted one.
 */
package unnamed;

import android.provider.Settings;

import com.lantemex.agent.k.R;

public class LanguageFix extends FixAction {
	private boolean isLocale(String locale) {
		return getActivity().getResources().getConfiguration().locale.toString().equals(locale);
	}

	@Override
	protected void performFix(String action) {
		if (isLocale(action)) {
			return;
		}
		setActive(true);
		getActivity().runOnUiThread(new ManualFixDialogTask(this, R.string.fix_page_language,
				getActivity().getString(R.string.fix_action_language, action), Settings.ACTION_LOCALE_SETTINGS));
	}

	@Override
	public void checkResult() {
		setEnabled(isLocale(getValue()));
	}
}
