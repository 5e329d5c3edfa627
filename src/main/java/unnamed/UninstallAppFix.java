/*
 * Launches the system uninstall screen for the package named in params. On checkResult, it counts
 * success as the package named by the value no longer being installed.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

public class UninstallAppFix extends FixAction{	
	@Override
	protected void performFix(String params) {
		if(! SystemServices.isPackageInstalled(params)){
			Logger.warn("Fixes", "Package "+ params +" does not exist!");
			setHint("Invalid package to uninstall: "+params);
			setEnabled(false);
			return;
		}
		
		//Proceed with the uninstall request
		Intent packageIntent = new Intent(Intent.ACTION_DELETE);
		packageIntent.setData(Uri.parse("package:"+params));
		
		//Mark as active and launch the uninstaller
		setActive(true);
		// The queue index as request code lets FixManager.onActivityResult find this fix again.
		getActivity().startActivityForResult(packageIntent, FixerUtils.getRequestCode());
	}
	
	//Re-checks whether the package is still installed when triggered from the UI
	@Override
	public void checkResult(){
		if(SystemServices.isPackageInstalled(getValue())){
			setEnabled(false);
		}else{
			setEnabled(true);
		}
	}
}
