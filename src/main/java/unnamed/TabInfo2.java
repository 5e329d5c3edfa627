/*
 * Holds the tag, title, fragment class and argument bundle that describe one tab page. Only the
 * arguments can change later, through setArgs, which also returns the new bundle.
 */
package unnamed;

import android.os.Bundle;

public final
class TabInfo2 {

    public static Bundle setArgs(TabInfo2 tabInfo2, Bundle extras) {
        return tabInfo2.args = extras;
    }
    private final Object tag;
    final String title;
    final Class fragmentClass;
    Bundle args;

    TabInfo2(Object _tag, String _title, Class _fragmentClass, Bundle _args) {
        tag = _tag;
        title = _title;
        fragmentClass = _fragmentClass;
        args = _args;
    }

}
