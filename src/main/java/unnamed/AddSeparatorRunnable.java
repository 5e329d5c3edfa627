/*
 * Adds one child to the given list, then notifies the shared adapter that its data changed, so the
 * view redraws.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

import java.util.ArrayList;

public final class AddSeparatorRunnable implements Runnable {
	final ArrayList list;
	final ProfileChild child;

	public AddSeparatorRunnable(ArrayList list,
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
