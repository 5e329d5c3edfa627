/*
 * Caches a tutorial row's child views so recycled rows skip the lookups.
 */
package unnamed;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

class TutorialItemViewHolder
{
    TextView heading;
    View importance;
	RatingBar ratingBar;
}
