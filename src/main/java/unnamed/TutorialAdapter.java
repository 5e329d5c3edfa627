/*
 * Backs the tutorial ListView with a list of TutorialItem. It binds each item to a row showing the
 * subject, an optional rating and an importance color. Whenever the list is replaced, it tells the
 * owning fragment whether to show the get-tutorials prompt. Rows are recycled through a view
 * holder stored as each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lantemex.agent.k.R;

import java.util.ArrayList;

class TutorialAdapter extends BaseAdapter
{


    public void setItems(ArrayList items)
    {
        // The prompt toggle is posted to the UI thread and skipped while the fragment is detached;
        // items must not be null, because size() is called on it.
        if(fragment.getActivity() != null)
        {
            if(items.size() == 0)
                fragment.getActivity().runOnUiThread(new EmptyAdapterShowGetTutorialsRunnable(this));
            else
                fragment.getActivity().runOnUiThread(new HideGetTutorialsRunnable(this));
        }
        this.items = items;
        // Must be called on the UI thread, because the ListView redraws in response.
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        TutorialItem item = (TutorialItem)items.get(position);
        TutorialItemViewHolder holder;
        // A recycled row already carries its holder as its tag, which avoids repeated findViewById
        // calls.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.tutorial_item, parent, false);
            holder = new TutorialItemViewHolder();
            holder.importance = convertView.findViewById(R.id.importance);
            holder.heading = (TextView)convertView.findViewById(R.id.txtHeading);
            holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar);            
            convertView.setTag(holder);
        } else
        {
            holder = (TutorialItemViewHolder)convertView.getTag();
        }
        holder.heading.setText(item.subject);

        // A company id of 0 hides the rating bar; any other value shows item.rating, so 3.0 fills
        // three stars.
        int companyId = context.getResources().getInteger(R.integer.targeted_company_id);        
        if (companyId == 0) {
            holder.ratingBar.setVisibility(View.GONE);
        } else {
            holder.ratingBar.setRating((float)item.rating);
        }

        // A type of 0, or any value outside 1 to 3, logs a warning and leaves the row's current
        // background color.
        switch(item.type)
        {
        case 1:
            holder.importance.setBackgroundColor(context.getResources().getColor(R.color.tutorial_type_low));
            break;
        case 2:
            holder.importance.setBackgroundColor(context.getResources().getColor(R.color.tutorial_type_medium));
            break;
        case 3:
            holder.importance.setBackgroundColor(context.getResources().getColor(R.color.tutorial_type_high));
            break;
        default:
            Logger.warn("CCTutorial", "unknown importance: " + item.type);
            break;
        }
        return convertView;
    }

    final TutorialFragment fragment;
    private ArrayList items;
    private Context context;
    private LayoutInflater inflater;

    public TutorialAdapter(TutorialFragment fragment, Context context, ArrayList items)
    {
        this.items = new ArrayList();
        this.fragment = fragment;
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
