/*
 * Opens the detail screen for a clicked tutorial and passes the item as a serializable extra. When
 * the item has a URL and the device is offline, it shows a connection error dialog instead.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lantemex.agent.k.LanteMexTutorialDetailed;

class TutorialItemClickListener implements AdapterView.OnItemClickListener
{

    public void onItemClick(AdapterView parent, View view, int offsetPosition, long id)
    {
        if(fragment.tutorials != null)
        {
            // The list header occupies position 0, so clicked row 1 maps to index 0 of tutorials.
            int position = offsetPosition - 1;
            TutorialItem tutorial = (TutorialItem)fragment.tutorials.get(position);
            boolean offlineWithUrl;

            // The flag is true only for a non-empty URL while there is no network; items without a
            // URL open even offline.
            if(tutorial.url != null && tutorial.url.length() > 0 && !DeviceUtil.isNetworkConnected(TutorialFragment.tutorialManager.getApplicationContext()))
                offlineWithUrl = true;
            else
            offlineWithUrl = false;
 
            if(offlineWithUrl)
                fragment.showConnectionError();
            else
            {
                Intent intent = new Intent(fragment.getActivity(), LanteMexTutorialDetailed.class);
                intent.putExtra("item", tutorial);
                fragment.startActivity(intent);
            }
        }
    }

    final TutorialFragment fragment;

    TutorialItemClickListener(TutorialFragment fragment)
    {
        this.fragment = fragment;
    }
}
