/*
 * Base of the reader device's own setting fixes: writes the int value to one entry of the reader's
 * settings provider (the provider BrightnessFix writes to), then counts success only if the value
 * read back from the same entry equals it. Each subclass names its entry.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;

public abstract class ReaderSettingFix extends FixAction {
	/**
	 * Base URI of the reader app's settings provider; one path segment per setting.
	 */
	static final String SETTINGS_PROVIDER = "content://com.kobo.settings.provider/";

	private final String setting;

	protected ReaderSettingFix(String setting) {
		this.setting = setting;
	}

	@Override
	protected void performFix(String params) {
		int value = Integer.parseInt(params);
		String uri = SETTINGS_PROVIDER + setting;
		ContentValues values = new ContentValues();
		values.put("value", value);
		try {
			getActivity().getContentResolver().update(Uri.parse(uri), values, null, null);
		} catch (Exception e) {
			Logger.error("Fixes", e);
		}
		setEnabled(SystemServices.queryIntColumn(getActivity(), uri, "value") == value);
	}
}
