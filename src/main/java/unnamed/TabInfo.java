/*
 * Immutable record of one tab: the fragment class to instantiate, its argument bundle, and a tag
 * chosen by the caller.
 */
package unnamed;

import android.os.Bundle;

final class TabInfo
{
    final Class clazz;
    final Bundle args;
    private final Object tag;

    TabInfo(Object tag, Class clazz, Bundle args)
    {
        this.clazz = clazz;
        this.args = args;
        this.tag = tag;
    }

    public Object getTag()
    {
        return this.tag;
    }
}
