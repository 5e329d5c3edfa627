/*
 * Click handler for one tab: it captures the tab's index and, on click, moves the owner's pager to
 * that page.
 */
package unnamed;

import android.view.View;

class PageTabClickListener implements View.OnClickListener {

    final TabsAdapter owner;
    final int tabIndex;

    PageTabClickListener(TabsAdapter owner, int tabIndex) {
        this.owner = owner;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        owner.pager.setCurrentItem(tabIndex);
    }
}
