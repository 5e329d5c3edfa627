/*
 * One section of the device profile list, such as Battery Information. The id is the title's
 * string resource, which LanteMexProfile.loadSection dispatches on, and the tag is the section's
 * key in the selector map. The children are the rows the section's loader appends on the UI thread.
 * loading is set while the section's loader runs; the group itself is the lock around it.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class ProfileGroup {
	public int id;
	public String name;
	public String tag;
	public ArrayList children = new ArrayList();
	public boolean loading = false;
	/** False for a mandatory section, whose check box can not be changed. */
	public boolean enabled = true;
	public boolean checked = true;

	public ProfileGroup(Context context, int nameResId, String tag) {
		this.id = nameResId;
		this.name = context.getString(nameResId);
		this.tag = tag;
	}
}
