/*
 * Pager adapter backed by a list of TabInfo entries kept in insertion order. addTab appends an
 * entry and notifies the pager, getCount and getTag read the list, and getItem builds a fragment
 * from the entry's class name and argument bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    private final ArrayList tabs = new ArrayList();

    public TabPagerAdapter(Context context, FragmentManager manager)
    {
        super(manager);
        this.context = context;
    }

    public void addTab(Object tag, String title, Class clazz, Bundle args)
    {
        TabInfo info = new TabInfo(tag, clazz, args);
        this.tabs.add(info);
        // Without this notification the pager would keep its old page count.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return this.tabs.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        TabInfo info = (TabInfo)this.tabs.get(position);
        // A new fragment instance is created on every call, and the position must lie between 0
        // and getCount()-1 or the list lookup throws.
        return Fragment.instantiate(this.context, info.clazz.getName(), info.args);
    }

    public Object getTag(int position)
    {
        return ((TabInfo)this.tabs.get(position)).getTag();
    }
}
