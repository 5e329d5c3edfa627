/*
 * Supplies the tab labels of a SwipeyTabs strip: how many tabs there are and the label view of
 * each one. TabsAdapter implements it for the main screen's pager.
 */
package unnamed;

import android.widget.TextView;

import com.lantemex.agent.k.customControls.SwipeyTabs;

public interface TabProvider {

	int getCount();

	/**
	 * Returns the label view of tab index, made for the given strip but not yet added to it.
	 */
	TextView getTabView(int index, SwipeyTabs tabStrip);
}
