/*
 * Scroll handler for the detailed tutorial's web view. It slides the header off screen as the
 * content scrolls down, and back in as it scrolls up near the top. While the header shows, a
 * downward scroll moves the header up by the delta and resets the web view to its old position, so
 * the header takes up the scroll instead of the content. The programmatic scrollTo that follows is
 * flagged so that its event is ignored.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.lantemex.agent.k.LanteMexTutorialDetailed;

public class TutorialScrollListener
    implements ScrollListener
{

    public void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        if(detailed.skipNextScroll)
        {
            detailed.skipNextScroll = false;
        } else
        {
            // A positive delta means scrolling down; for example, y 130 from oldy 100 gives 30,
            // which moves the header up 30 px.
            int delta = y - oldy;
            try
            {
                Logger.d("CCTutorialDetailed", "delta: " + delta);
                if(LanteMexTutorialDetailed.isHeaderVisible(detailed) && delta > 0 && y > 0)
                {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)LanteMexTutorialDetailed.getHeader(detailed).getLayoutParams();
                    params.topMargin -= delta;
                    // getBottom comes from the previous layout pass, not from the margin just set.
                    // Once it is at or above 0, the margin is pinned to minus the header's height
                    // and the header is marked hidden.
                    if(LanteMexTutorialDetailed.getHeader(detailed).getBottom() <= 0)
                    {
                        params.topMargin = -LanteMexTutorialDetailed.getHeader(detailed).getHeight();
                        LanteMexTutorialDetailed.setHeaderVisible(detailed, false);
                    }
                    LanteMexTutorialDetailed.getHeader(detailed).requestLayout();
                    // the scrollTo below fires another scroll event, which is skipped
                    detailed.skipNextScroll = true;
                    LanteMexTutorialDetailed.getWebView().scrollTo(LanteMexTutorialDetailed.getWebView().getScrollX(), oldy > 0 ? oldy : 0);
                    LanteMexTutorialDetailed.setHeaderInView(detailed, false);
                } else
                if(!LanteMexTutorialDetailed.getWebView().isTouching() && !LanteMexTutorialDetailed.isHeaderInView(detailed) && delta < 0 && y < LanteMexTutorialDetailed.getHeader(detailed).getHeight())
                {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)LanteMexTutorialDetailed.getHeader(detailed).getLayoutParams();
                    params.topMargin -= delta;
                    LanteMexTutorialDetailed.getHeader(detailed).setLayoutParams(params);
                    if(params.topMargin >= LanteMexTutorialDetailed.getHeaderMargin(detailed))
                    {
                        params.topMargin = LanteMexTutorialDetailed.getHeaderMargin(detailed);
                        LanteMexTutorialDetailed.setHeaderInView(detailed, true);
                    }
                    LanteMexTutorialDetailed.getHeader(detailed).requestLayout();
                    LanteMexTutorialDetailed.setHeaderVisible(detailed, true);
                }
            }
            catch(Exception e)
            {
                // Any exception, such as a failed layout params cast, is logged and the event is
                // dropped.
                Logger.error("CCTutorialDetailed", e);
            }
        }
    }

    final LanteMexTutorialDetailed detailed;

    public TutorialScrollListener(LanteMexTutorialDetailed detailed)
    {
        this.detailed = detailed;
    }
}
