/*
 * List adapter that draws OptionItem entries as single-choice rows. Each row shows the item's
 * text, its icon on the left, and the theme's check mark only when the item is checked. Rows are
 * recycled through a CheckedHolder kept in the view tag, so every shown field is set again on each
 * bind.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.lantemex.agent.k.R;

import java.util.ArrayList;

class OptionAdapter extends BaseAdapter {
    /**
     * Replaced by the list given to the constructor, which the adapter keeps and reads directly.
     * Later changes to that list appear once the adapter is told its data changed.
     */
    private ArrayList<OptionItem> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public OptionAdapter(Context context, ArrayList<OptionItem> listItems) {
        this.context = context;
        this.items = listItems;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with an item when the list changes.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedHolder holder;
        OptionItem oi = this.items.get(position);
        // Only a freshly inflated row gets its gravity and its 10 dp drawable padding, converted
        // to pixels. Recycled rows already carry both.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.simple_list_item_single_choice, null);
            CheckedTextView view = (CheckedTextView) convertView.findViewById(R.id.text);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setCompoundDrawablePadding(DeviceUtil.dpToPx(this.context, 10));
            holder = new CheckedHolder();
            holder.checkedText = view;
            convertView.setTag(holder);
        } else {
            holder = (CheckedHolder) convertView.getTag();
        }
        // The check mark is set or cleared on every bind because a recycled row may still show the
        // previous item's state.
        if (oi.checked) {
            int[] attrs = {android.R.attr.listChoiceIndicatorSingle};
            TypedArray typedArray = this.context.getTheme().obtainStyledAttributes(attrs);
            Drawable drawable = typedArray.getDrawable(0);
            holder.checkedText.setCheckMarkDrawable(drawable);
        } else {
            holder.checkedText.setCheckMarkDrawable(null);
        }
        holder.checkedText.setText(oi.text);
        holder.checkedText.setCompoundDrawablesWithIntrinsicBounds(oi.icon, null, null, null);
        return convertView;
    }
}
