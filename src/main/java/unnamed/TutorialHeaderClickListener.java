/*
 * Header click handler that reloads tutorials on a new background thread, but only while the
 * refresh link is not gone.
 */
package unnamed;

import android.view.View;

class TutorialHeaderClickListener implements View.OnClickListener
{

    public void onClick(View view)
    {
        if(fragment.refreshText.getVisibility() != View.GONE)
            (new ReloadTutorialsThread(this)).start();
    }

    final TutorialFragment fragment;

    TutorialHeaderClickListener(TutorialFragment fragment)
    {
        this.fragment = fragment;
    }
}
