package unnamed;

import android.support.v4.app.ActivityCompat;

import com.lantemex.agent.k.LanteMexMain;

/**
 * Copies the session's new-messages flag onto the main activity, then invalidates the options menu
 * through ActivityCompat so the menu is rebuilt with that value.
 */
public class MenuRefreshTask implements Runnable {
	final LanteMexMain main;
	
	public MenuRefreshTask (LanteMexMain main) {
		this.main = main;
	}
	@Override
	public void run() {
		if (LanteMexMain.getSession().hasNewMessages()) {
			LanteMexMain.setHasNewMessages(main, true);
		} else {
			LanteMexMain.setHasNewMessages(main, false);
		}
		
		ActivityCompat.invalidateOptionsMenu(main);
	}
}
