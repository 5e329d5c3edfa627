/*
 * Adapter of the profile list: one profile_item row per ProfileGroup and one profile_child row per
 * ProfileChild. It reads the groups and their children live, because the section loaders append
 * rows and then call notifyDataSetChanged. With a selector (the profile screen) each group row shows
 * a check box bound to the group's selector entry: 1 chosen, 0 left out, 2 mandatory and disabled.
 * Without one (the Device Info tab) the check box is hidden.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lantemex.agent.k.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileExpandableAdapter extends BaseExpandableListAdapter implements CompoundButton.OnCheckedChangeListener {
	private final Context context;
	private final ArrayList groups;
	private final HashMap selector;

	public ProfileExpandableAdapter(Context context, ArrayList groups, HashMap selector) {
		this.context = context;
		this.groups = groups;
		this.selector = selector;
	}

	public ProfileExpandableAdapter(Context context, ArrayList groups) {
		this(context, groups, null);
	}

	/**
	 * True when the selector makes device_info mandatory (value 2); its section then explains why
	 * it can not be turned off.
	 */
	public boolean isMandatory() {
		return selector != null && Integer.valueOf(2).equals(selector.get("device_info"));
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ProfileGroup) groups.get(groupPosition)).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ProfileGroup) groups.get(groupPosition)).children.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.profile_item, parent, false);
		}
		ProfileGroup group = (ProfileGroup) groups.get(groupPosition);
		((TextView) v.findViewById(R.id.txtName)).setText(group.name);
		CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
		cb.setOnCheckedChangeListener(null);
		if (selector == null) {
			cb.setVisibility(View.GONE);
		} else {
			Object choice = selector.get(group.tag);
			cb.setVisibility(View.VISIBLE);
			cb.setTag(group.tag);
			cb.setChecked(choice == null ? group.checked : ((Integer) choice).intValue() != 0);
			cb.setEnabled(group.enabled);
			cb.setOnCheckedChangeListener(this);
		}
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.profile_child, parent, false);
		}
		ProfileChild child = (ProfileChild) getChild(groupPosition, childPosition);
		TextView name = (TextView) v.findViewById(R.id.txtChildName);
		TextView value = (TextView) v.findViewById(R.id.txtChildValue);
		boolean loading = child.type == 3;
		v.findViewById(R.id.progressChild).setVisibility(loading ? View.VISIBLE : View.GONE);
		name.setVisibility(loading ? View.GONE : View.VISIBLE);
		value.setVisibility(loading || child.type == 1 ? View.GONE : View.VISIBLE);
		name.setText(child.name);
		value.setText(child.value);
		name.setTypeface(null, child.type == 1 ? Typeface.BOLD : Typeface.NORMAL);
		name.setTextColor(context.getResources().getColor(child.marked ? R.color.profile_marked : R.color.profile_text));
		return v;
	}

	/**
	 * A group's check box was toggled: its section is chosen (1) or left out (0).
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		String tag = (String) button.getTag();
		selector.put(tag, isChecked ? 1 : 0);
		for (Object o : groups) {
			ProfileGroup group = (ProfileGroup) o;
			if (tag.equals(group.tag)) {
				group.checked = isChecked;
			}
		}
	}
}
