package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * On message 0 it starts an UnreadChecker thread, which keeps the unread scan off the handler's
 * thread. Other message codes are ignored.
 */
public final class MessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			new UnreadChecker(this).start();
			break;
		}
	}
}
