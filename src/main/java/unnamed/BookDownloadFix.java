/*
 * Asks a reader app to download a content item. It broadcasts that app's download-click intent,
 * with the action as the content ID and flags marking a library download-button click.
 */
package unnamed;

import android.content.Intent;

public class BookDownloadFix extends FixAction
{
	@Override
	protected void performFix(String action)
	{
		Intent downloadIntent = new Intent("com.kobobooks.android.DownloadableItemClicked");
		downloadIntent.putExtra("ContentID", action);
		downloadIntent.putExtra("IS_FROM_LIBRARY", true);
		downloadIntent.putExtra("IS_FROM_FLOW", false);
		downloadIntent.putExtra("DOWNLOAD_BUTTON_CLICKED_PARAM", true);
		// No result is checked, so the enabled flag is never changed here.
		getActivity().sendBroadcast(downloadIntent);
	}
}
