/*
 * List adapter of the Messages tab: one row per message JSON object, in list order (index 0 is the
 * newest), with the title, the company, the date and an envelope icon that marks unread incoming
 * messages. Each row's check box selects its message; the selection is kept by message id, and the
 * SelectionCallback hears when it grows or becomes empty. A row's root carries its position as tag
 * for the onMessageClicked handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.agent.k.R;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessagesAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

	private final LayoutInflater inflater;
	private final SelectionCallback callback;
	private JSONArray messages = new JSONArray();
	private final HashSet<Integer> selectedIds = new HashSet<Integer>();

	public MessagesAdapter(Context context, SelectionCallback callback) {
		this.inflater = LayoutInflater.from(context);
		this.callback = callback;
	}

	/** Shows the given list (null shows nothing); the array is shared, not copied. */
	public void setMessages(JSONArray list) {
		messages = (list != null) ? list : new JSONArray();
		notifyDataSetChanged();
	}

	public void showAllMessages(JSONArray list) {
		setMessages(list);
	}

	/** Shows only the messages whose title or text contains the filter, ignoring case. */
	public void showMessages(JSONArray list, String filter) {
		JSONArray shown = new JSONArray();
		String needle = filter.toLowerCase(Locale.US);
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject message = list.optJSONObject(i);
			String text = (message.optString("msgHeader") + " " + message.optString("msgTxt")).toLowerCase(Locale.US);
			if (text.contains(needle)) {
				shown.put(message);
			}
		}
		setMessages(shown);
	}

	public void clearSelection() {
		selectedIds.clear();
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return selectedIds.size();
	}

	public boolean isSelected(JSONObject message) {
		return selectedIds.contains(message.optInt("id"));
	}

	@Override
	public int getCount() {
		return messages.length();
	}

	@Override
	public JSONObject getItem(int position) {
		return messages.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).optInt("id");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = inflater.inflate(R.layout.messages_row, parent, false);
		}
		JSONObject message = getItem(position);
		boolean unread = message.optInt("msgDirection") != 2 && "N".equals(message.optString("msgStatus"));
		row.setTag(position);

		TextView header = (TextView) row.findViewById(R.id.msgRowHeader);
		header.setText(message.optString("msgHeader"));
		header.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
		((TextView) row.findViewById(R.id.msgRowCompany)).setText(message.optString("companyName"));
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(message.optLong("createdDate"));
		((TextView) row.findViewById(R.id.msgRowDate)).setText(DeviceUtil.formatDateTime(cal, true));
		((ImageView) row.findViewById(R.id.msgRowIcon)).setImageResource(
				unread ? R.drawable.sym_action_email_new : R.drawable.sym_action_email);

		CheckBox check = (CheckBox) row.findViewById(R.id.msgRowCheck);
		// The listener is detached while the recycled box is set, so binding reports no change.
		check.setOnCheckedChangeListener(null);
		check.setTag(message.optInt("id"));
		check.setChecked(selectedIds.contains(message.optInt("id")));
		check.setOnCheckedChangeListener(this);
		return row;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		Integer id = (Integer) button.getTag();
		if (checked) {
			selectedIds.add(id);
			callback.onItemSelected();
		} else {
			selectedIds.remove(id);
			if (selectedIds.isEmpty()) {
				callback.onSelectionEmpty();
			} else {
				callback.onItemSelected();
			}
		}
	}
}
