package unnamed;

import android.widget.TextView;

import com.lantemex.agent.k.R;

import java.util.ArrayList;

/**
 * Promotions variant of TutorialFragment. It plugs into the shared refresh flow by passing 3 to
 * TutorialFragment, and takes its cached items from tutorialManager's fixes cache
 * (getFixes) and its refreshing flag from isRefreshingFixes, the one kind 3 sets. show refreshes
 * once, while refresh passes 5 and 5000 to refreshContent.
 */
public class PromotionsList extends TutorialFragment {
	
	/**
	 * Static, so the static show and refresh can reach a fragment. registerHolder overwrites it
	 * with each new instance, so the newest one wins.
	 */
	private static TutorialFragmentHolder helper = new TutorialFragmentHolder();
	
	@Override
	protected void registerHolder() {
		helper.fragment = this;
	}
	
	@Override
	protected void reloadTutorials () {
		PromotionsList.show();
	}

	@Override
	protected boolean isTutorialRefreshing() {
		return tutorialManager.isRefreshingFixes();
	}
	
	public static void show() {
		TutorialFragment.refreshOnce(3, helper);
	}
	
	public static void refresh() {
		TutorialFragment.refreshContent(3, helper, 5, 5000);
	}

	@Override
	protected void setNoTutorialsText(TextView view) {
		view.setText(R.string.no_fixes);
	}
	
	@Override
	protected void setRefreshText(TextView view) {
		view.setText(R.string.refresh_promotions);
	}
	
	@Override
	protected ArrayList getCachedTutorials() {
		return tutorialManager.getFixes();
	}
}
