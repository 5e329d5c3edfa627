/*
 * Marks the fix active and posts a call-settings instructions dialog onto the UI thread.
 */
package unnamed;

public class CallSettingsFix extends FixAction {

	@Override
	protected void performFix(String action) {
		setActive(true);
		getActivity().runOnUiThread(new CallSettingsDialog(this));
	}

}
