/*
 * Mutable bundle of view, list position, list and activity read by ExpandHandler.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

class ExpandRequest {
    View view;
    int position;
    ListView listView;
    Activity activity;
}
