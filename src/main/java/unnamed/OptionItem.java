/*
 * Row model for OptionAdapter. value carries the choice's payload, and checked starts out true.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class OptionItem {
    public Drawable icon;
    public String text;
    public String type;
    public Object value;
    public boolean checked = true;
}
