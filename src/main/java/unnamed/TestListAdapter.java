/*
 * Backs the diagnostics list with TestItem rows, turning each item's status code into a status
 * glyph, a color and retry visibility. Rows are recycled through a TestViewHolder stored as the
 * view's tag, so inflation and typeface setup happen only for new views. The adapter keeps the
 * caller's list reference, so status changes made elsewhere show on the next redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.R;

import java.util.List;

public class TestListAdapter extends BaseAdapter {
	final LanteMexDiagnostics diagnostics;

	/**
	 * Raw list. Every element must be a TestItem, or getTest throws ClassCastException.
	 */
	private List items;
	private Context context;
	LayoutInflater inflater;

	@Override
	public Object getItem(int location) { return getTest(location); }

	public TestListAdapter(LanteMexDiagnostics diagnostics, Context context, List items) {
		this.diagnostics = diagnostics;
		this.items = items;
		this.context = context;

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public TestItem getTest(int index) {
		return (TestItem) items.get(index);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than staying with an
		// item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TestViewHolder holder;
		TestItem test = getTest(position);

		// A new row inflates the layout and caches the four text views once. The retry and icon
		// views get the second typeface here, and the retry glyph is fixed, so later binds only
		// change retry visibility.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.diagnostics_test_item, null);

			holder = new TestViewHolder(diagnostics);
			holder.iconView = (TextView) convertView.findViewById(R.id.txtIcon);
			holder.nameView = (TextView) convertView.findViewById(R.id.txtTestName);
			holder.statusView = (TextView) convertView.findViewById(R.id.txtStatus);
			holder.retryView = (TextView) convertView.findViewById(R.id.txtRetry);
			holder.retryView.setTypeface(LanteMexDiagnostics.getTypeface(diagnostics));
			holder.retryView.setText("G");

			holder.iconView.setTypeface(LanteMexDiagnostics.getTypeface(diagnostics));

			convertView.setTag(holder);
		} else
			holder = (TestViewHolder) convertView.getTag();

		// The holder's test is reassigned on every bind because a recycled view may have shown a
		// different item.
		holder.test = test;

		holder.iconView.setText(test.iconText);
		holder.nameView.setText(test.nameRes);

		// Status codes: -4 is TestItem's initial value and shows a blank, -3 shows the running
		// text in black, 1 shows glyph B in the success color, and 0 and -1 both show red glyph A
		// with retry visible. Any other code leaves whatever the recycled view showed before,
		// including its retry visibility.
		switch (test.status) {
			case -4:
				holder.statusView.setText(" ");
				holder.retryView.setVisibility(View.INVISIBLE);
				break;
			case 1:
				holder.statusView.setTypeface(LanteMexDiagnostics.getTypeface(diagnostics));
				holder.statusView.setText("B");
				holder.statusView.setTextColor(LanteMexDiagnostics.getSuccessColor());
				holder.retryView.setVisibility(View.INVISIBLE);
				break;
			case -3:
				// The running text uses the IMEI typeface rather than the glyph typeface, since it
				// is a readable string resource.
				holder.statusView.setTypeface(LanteMexDiagnostics.getImeiTypeface(diagnostics));
				holder.statusView.setTextColor(Color.BLACK);
				holder.statusView.setText(R.string.running);
				holder.retryView.setVisibility(View.INVISIBLE);
				break;
			case 0:
				holder.statusView.setTypeface(LanteMexDiagnostics.getTypeface(diagnostics));
				holder.statusView.setTextColor(Color.RED);
				holder.statusView.setText("A");
				holder.retryView.setVisibility(View.VISIBLE);
				break;
			case -1:
				holder.statusView.setTypeface(LanteMexDiagnostics.getTypeface(diagnostics));
				holder.statusView.setTextColor(Color.RED);
				holder.statusView.setText("A");
				holder.retryView.setVisibility(View.VISIBLE);
				break;
		}
		return convertView;
	}
}
