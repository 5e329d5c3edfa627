package unnamed;

import android.widget.CheckedTextView;

/**
 * View holder kept in a row's tag so that OptionAdapter can reuse the row's text view.
 */
class CheckedHolder {
    public CheckedTextView checkedText;
}
