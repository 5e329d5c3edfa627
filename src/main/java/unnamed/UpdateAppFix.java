/*
 * Opens the app store page of the package named in params so the user can update it. On
 * checkResult, it counts success as the package being installed.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

public class UpdateAppFix extends FixAction{
	@Override
	protected void performFix(String params) {
		Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + params));
		//Mark as active and open the store page
		setActive(true);
		// The queue index as request code lets FixManager.onActivityResult find this fix again.
		getActivity().startActivityForResult(storeIntent, FixerUtils.getRequestCode());
	}

	@Override
	public void checkResult(){
		setEnabled(SystemServices.isPackageInstalled(getValue()));
	}
}
