/*
 * The name under which ProfileManager and the Device Info tab hold the ProfileStore, the collector
 * of the device profile's data.
 */
package unnamed;

import android.content.Context;

public class ProfileDialog extends ProfileStore {
	public ProfileDialog(Context context, boolean communityVersion, ShellRunner shell, AccountInfo account) {
		super(context, communityVersion, shell, account);
	}
}
