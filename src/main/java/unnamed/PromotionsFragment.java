/*
 * Reuses the tutorial fragment machinery for promotions. Cached data, refresh state and texts come
 * from the promotion side of the tutorial manager, and both static entry points pass type code 2
 * with one shared holder. registerHolder stores the current instance in that static holder, which
 * is how the static refresh calls reach a live fragment.
 */
package unnamed;

import android.widget.TextView;

import com.lantemex.agent.k.R;

import java.util.ArrayList;

public class PromotionsFragment extends TutorialFragment
{
  private static TutorialFragmentHolder holder = new TutorialFragmentHolder();
  
  @Override
  protected ArrayList getCachedTutorials()
  {
    return this.tutorialManager.getPromos();
  }
  
  public static void getNewPromotions()
  {
    refreshOnce(2, holder);
  }
  
  @Override
  protected boolean isTutorialRefreshing()
  {
    return this.tutorialManager.isRefreshingPromotions();
  }
  
  public static void pollPromotions()
  {
    refreshContent(2, holder, 5, 5000);
  }
  
  @Override
  protected void registerHolder()
  {
    holder.fragment = this;
  }
  
  @Override
  protected void reloadTutorials()
  {
    getNewPromotions();
  }
  
  @Override
  protected void setNoTutorialsText(TextView textView)
  {
    textView.setText(R.string.no_promotions);
  }
  
  @Override
  protected void setRefreshText(TextView textView)
  {
    textView.setText(R.string.refresh_promotions);
  }
}
