/*
 * Positive-button handler for the connection error dialog; its body is empty, so the dialog simply
 * closes as buttons do by default.
 */
package unnamed;

import android.content.DialogInterface;

class DialogOkListener implements android.content.DialogInterface.OnClickListener
{

    final TutorialFragment fragment;

    DialogOkListener(TutorialFragment fragment)
    {
        this.fragment = fragment;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
