/*
 * Pager adapter that keeps an ordered list of TabPageInfo entries and also acts as the tab provider
 * for SwipeyTabs. addTab resolves the title string at once and notifies observers. getItem builds
 * a fragment from the entry's class name and arguments. getTabView inflates an indicator whose
 * click listener carries the tab index. Positions are list indexes, so the order of addTab calls
 * fixes page order.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lantemex.agent.k.R;
import com.lantemex.agent.k.customControls.SwipeyTabs;

import java.util.ArrayList;

public class TabsAdapter extends FragmentPagerAdapter 
    implements TabProvider {
	
	/**
	 * List of TabPageInfo entries. Nothing here removes entries.
	 */
	private final ArrayList<TabPageInfo> tabs = new ArrayList<TabPageInfo>();
    private final Context context;
    ViewPager pager;
    public TabsAdapter(Context context, FragmentManager fm, ViewPager pager) {
        super(fm);
        this.context = context;
        this.pager = pager;
    }
    
    
    public void addTab(String tag, int titleRes, Class<?> fragmentClass, Bundle args) {
        final TabPageInfo info = new TabPageInfo(tag, context.getString(titleRes), fragmentClass, args);
        tabs.add(info);
        notifyDataSetChanged();
    }
    
    public TabPageInfo getTabInfo(int index) {
        return tabs.get(index);
    }

    @Override
    public Fragment getItem(int position) {
        TabPageInfo info = tabs.get(position);
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position, so
        // creating a new instance here is expected.
        return Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
    }

    @Override
    public int getCount() {
    	return tabs.size();
    }

	@Override
	public TextView getTabView(int index, SwipeyTabs tabStrip) {
		// Inflated against tabStrip without attaching, so the strip's layout params apply but the
		// view is not added here.
		TextView tabIndicator = (TextView) LayoutInflater.from(context).inflate(R.layout.swipey_tab_indicator, tabStrip, false);
	    tabIndicator.setText(tabs.get(index).title);
	    tabIndicator.setOnClickListener(new PageTabClickListener(this, index));
		return tabIndicator;
	}
}
