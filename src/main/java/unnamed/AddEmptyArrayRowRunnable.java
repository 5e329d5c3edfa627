/*
 * Adds the given child to the given list and then notifies the shared adapter, so the list view
 * redraws.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

import java.util.ArrayList;

public final class AddEmptyArrayRowRunnable implements Runnable {
	final ArrayList list;
	final ProfileChild child;

	public AddEmptyArrayRowRunnable(ArrayList list,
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
