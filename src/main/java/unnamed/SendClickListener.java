/*
 * Starts the profile send when the button is clicked, by having the fragment begin its first
 * background step, which loads categories.
 */
package unnamed;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final SendProfileFragment fragment;

    SendClickListener(SendProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("CCMainAcme", "Start Send Acme Profile");
        fragment.loadCategories();
    }
}
