/*
 * Shows device info as an expandable profile list with a pinned group header. onCreateView loads
 * default profile items into a ProfileExpandableAdapter. It wires header click, scroll, expand,
 * collapse and touch listeners around one shared header view. The save menu item shows a progress
 * dialog and starts a ProfileSaveThread with the session's shared preferences. loadGroup
 * depends on the static AgentState set in onCreateView, so it must run after the view is created.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lantemex.agent.k.LanteMexProfile;
import com.lantemex.agent.k.R;
import com.lantemex.agent.k.customControls.LanteMexExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceInfoFragment extends SherlockFragment {
	
 	ProfileExpandableAdapter adapter;
 	
 	ArrayList<ProfileGroup> groups = null;
 	ProfileDialog profileStore = null;
 	LanteMexExpandableListView listView;
 	
 	private ViewGroup rootView;
 	
 	/**
 	 * Static, so all instances share it; it is reassigned each time onCreateView runs.
 	 */
 	static AgentState sessionManager;
 	
 	static final int[] focusedPressedState = {android.R.attr.state_window_focused,android.R.attr.state_pressed};
	static final int[] emptyState = {};

	@Override
	public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
    	
    	// Retaining the instance keeps fields across configuration changes, but onCreateView still
    	// rebuilds every view and resets profileStore.
    	setRetainInstance(true);
    	
    	// Inflated with no parent, so layout params on the layout's root element are not applied.
    	rootView = (ViewGroup) inflater.inflate(R.layout.deviceinfo, null);
    	
    	sessionManager = AgentState.getInstance();
    	profileStore = null;
    	
    	setHasOptionsMenu(true);
    	
    	// Setup profile adapter
    	groups = LanteMexProfile.buildDefaultItems(getActivity());
    	adapter = new ProfileExpandableAdapter(getActivity(), groups);
    	
    	listView = (LanteMexExpandableListView) rootView.findViewById(R.id.listView);
		listView.setAdapter(adapter);
    	
    	// The header view gets the list as parent for layout params but is not attached to it;
    	// below, its checkbox is hidden and its title is indented by 10 dp.
    	View groupView = inflater.inflate(R.layout.profile_item, listView, false);
    	final TextView expandedTitleText = (TextView) groupView.findViewById(R.id.txtName);
		final View headerInner = groupView.findViewById(R.id.headerInner);
    	expandedTitleText.setPadding(DeviceUtil.dpToPx(getActivity(), 10), 0, 0, 0);
		final CheckBox groupCheckbox = (CheckBox) groupView.findViewById(R.id.cb);
		groupCheckbox.setVisibility(View.GONE);
		

		// All header listeners share this single groupView instance, which the list pins above its
		// rows.
		headerInner.setOnClickListener(new GroupHeaderClickListener(this, groupView));

		listView.setOnScrollListener(new GroupHeaderScrollListener(this, groupView, expandedTitleText));
		listView.setOnGroupExpandListener(new GroupExpandListener(this));
		listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
		
		// Use the pinned header functionality for our expandable list view.
		listView.setPinnedHeader(groupView);

		listView.setOnPinnedHeaderTouch(new DeviceInfoHeaderTouchListener(this, headerInner));
        
        return rootView;
        
    }
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.device_info, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_save_dev_info:
			final SharedPreferences settings = sessionManager.getSharedPreferences();
			
			try {
				settings.getInt("device_info_count", 0);
			} catch (Exception e) {
				;
			}
			
			// The progress fragment is shown under the tag "pbar" before the worker thread starts.
			ProgressFragment.newInstance(R.string.gathering_data).show(getFragmentManager(), "pbar");
			new ProfileSaveThread(this, settings, 0).start();
			
			// Returning true marks the save item as consumed; other items return false so other
			// handlers can take them.
			return true;
		default:
			return false;
		}
		
	}

	/**
	 * Refreshes the profile list and loads the given section.
	 * @param group - The section to load.
	 */
	final void loadGroup(ProfileGroup group, int groupPosition) {
		// Lazy-load this value.
		if (profileStore == null) {
			// Fetched at most once per view creation, since onCreateView resets the field to null.
			profileStore = sessionManager.getProfileStore();
		}
		
		// Builds the profile setup with the session's device-info map, a fresh empty HashMap and the
		// profile manager, then loads the section for the given group.
		LanteMexProfile.setup(this.getActivity(), adapter, 
				sessionManager.getDeviceInfo(), new HashMap(), 
				sessionManager.getProfileManager(), listView);
		LanteMexProfile.loadSection(getActivity(), group);
	}

}
