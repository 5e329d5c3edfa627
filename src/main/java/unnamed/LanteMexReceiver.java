package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantemex.agent.k.LanteMexMain;
import com.lantemex.agent.k.LanteMexMessages;

/**
 * Broadcast receiver for the main activity. It resets the session from AgentState first. When the
 * act extra is 1, it notifies the launcher and refreshes the main screen if the session has new
 * messages.
 */
public class LanteMexReceiver extends BroadcastReceiver {
	final LanteMexMain main;
	
	private LanteMexReceiver(LanteMexMain main) {
		this.main = main;
	}
	
	public LanteMexReceiver(LanteMexMain activity, MessageHandler handler) {
		this(activity);

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		LanteMexMain.setSession(AgentState.getInstance());

		// A missing act extra reads as -1, and like every value other than 1 it does nothing.
		switch (intent.getIntExtra("act", -1)) {
		case 1:

			LanteMexMessages.sendMessageToLauncher(main);

			if (LanteMexMain.getSession().hasNewMessages()) {
				main.postRefresh();
			}
			break;
		}

	}
}
