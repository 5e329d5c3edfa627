/*
 * Appends one child to the given list, then asks the shared adapter to refresh so the new entry
 * appears.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

import java.util.ArrayList;

public final class AddStringListRowRunnable implements Runnable {
	final ArrayList list;
	final ProfileChild child;

	public AddStringListRowRunnable(ArrayList list,
			ProfileChild child) {
		this.list = list;
		this.child = child;
	}

	@Override
	public void run() {
		this.list.add(this.child);
		LanteMexProfile.getAdapter().notifyDataSetChanged();
	}
}
