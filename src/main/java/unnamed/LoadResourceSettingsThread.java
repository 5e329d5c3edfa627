/*
 * On a worker thread, takes the profile state's device-info map, merges in extended device info read
 * from the resources, applies the result back and marks the profile screen's data as loaded.
 */
package unnamed;

import android.content.res.Resources;

import com.lantemex.agent.k.LanteMexProfile;

import java.util.HashMap;

public class LoadResourceSettingsThread extends Thread {
	final LanteMexProfile profile;
	final Resources resources;
	
	public LoadResourceSettingsThread(LanteMexProfile profile, Resources resources) {
		this.profile = profile;
		this.resources = resources;
	}
	
	@Override
	public void run() {
		try {
			HashMap settings = LanteMexProfile.getProfileState().getDeviceInfo();
			settings = DeviceUtil.putExtendedInfo(settings, resources);
			LanteMexProfile.getProfileState().setDeviceInfo(settings);
			// Reached only when every earlier step succeeds; any exception is logged, and this
			// flag is not set.
			LanteMexProfile.setDataLoaded(profile, true);
		} catch(Exception e) {
			Logger.error("CCProfile", e);
		}
	}
}
