/*
 * Holds the tag, title, fragment class and argument bundle that describe one tab page. Only the
 * arguments can change later, through setArgs, which also returns the new bundle.
 */
package unnamed;

import android.os.Bundle;

public final
class TabPageInfo {

    public static Bundle setArgs(TabPageInfo info, Bundle extras) {
        return info.args = extras;
    }
    private final Object tag;
    final String title;
    final Class fragmentClass;
    Bundle args;

    TabPageInfo(Object tag, String title, Class fragmentClass, Bundle args) {
        this.tag = tag;
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

}
