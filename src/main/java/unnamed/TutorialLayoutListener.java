/*
 * One-shot global layout listener for the detailed tutorial screen. After a layout pass has
 * measured the header, it places the action button below the header. On Honeycomb devices it also
 * pushes the web view down by the header's height.
 */
package unnamed;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.lantemex.agent.k.LanteMexTutorialDetailed;

public class TutorialLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    public void onGlobalLayout()
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)LanteMexTutorialDetailed.getActionButton(detailed).getLayoutParams();
        // The margin is the header's measured height plus dpToPx(detailed, 20), so the button sits
        // below the header once the header's size is known.
        params.topMargin = LanteMexTutorialDetailed.getHeader(detailed).getMeasuredHeight() + DeviceUtil.dpToPx(detailed, 20);
        LanteMexTutorialDetailed.getActionButton(detailed).requestLayout();
        ViewTreeObserver observer = LanteMexTutorialDetailed.getHeading(detailed).getViewTreeObserver();
        // removeOnGlobalLayoutListener exists from API 16; older releases only have
        // removeGlobalOnLayoutListener. Removing the listener keeps later layout passes from
        // running this code again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            observer.removeOnGlobalLayoutListener(this);
        else
            observer.removeGlobalOnLayoutListener(this);
        if(LanteMexTutorialDetailed.isHoneycomb())
        {
            Logger.d("CCTutorialDetailed", "HONEYCOMB DETECTED!");
            // setTop moves the view at once, while the new margin with alignWithParent turned off
            // keeps it below the header on later layouts.
            LanteMexTutorialDetailed.getWebView().setTop(LanteMexTutorialDetailed.getHeader(detailed).getHeight());
            RelativeLayout.LayoutParams contParams = (RelativeLayout.LayoutParams)LanteMexTutorialDetailed.getWebView().getLayoutParams();
            contParams.topMargin = LanteMexTutorialDetailed.getHeader(detailed).getHeight();
            contParams.alignWithParent = false;
            LanteMexTutorialDetailed.getWebView().setLayoutParams(contParams);
        }     
    }

    final LanteMexTutorialDetailed detailed;

    public TutorialLayoutListener(LanteMexTutorialDetailed detailed)
    {
        this.detailed = detailed;
    }
}
