/*
 * On click, reads the group position from the held view's tag and posts CollapseGroupRunnable for
 * that position to the lifecycle handler.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexProfile;

public class GroupClickListener implements View.OnClickListener {
	final LanteMexProfile profile;
	final View view;
	
	public GroupClickListener(LanteMexProfile profile, View view) {
		this.profile = profile;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must be an Integer; a null tag or any other type throws here.
		final int position = (Integer) view.getTag();
		LanteMexProfile.getLifecycleHandler().post(new CollapseGroupRunnable(this, position));
	}
}
