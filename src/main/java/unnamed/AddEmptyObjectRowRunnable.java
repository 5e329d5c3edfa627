/*
 * Appends one child to the given list, then notifies the shared adapter so the list view shows the
 * added entry.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

import java.util.ArrayList;

public final class AddEmptyObjectRowRunnable implements Runnable {
	final ArrayList list;
	final ProfileChild child;

	public AddEmptyObjectRowRunnable(ArrayList list,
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
