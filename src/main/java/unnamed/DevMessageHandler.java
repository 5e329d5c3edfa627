/*
 * Logs the what value of every message the developer screen receives. For what 1005 it also logs
 * the AsyncResult result cast to a String, and it ignores all other messages.
 */
package unnamed;

import android.os.AsyncResult;
import android.os.Handler;
import android.os.Message;

import com.lantemex.agent.k.LanteMexDev;

public class DevMessageHandler extends Handler {
	final LanteMexDev dev;
	public DevMessageHandler(LanteMexDev dev) {
		super();
		this.dev = dev;
	}

	@Override
	public void handleMessage(Message m) {
		Logger.d("CCDev", "WHAT: "+m.what);
		switch (m.what) {
		case 1005:
			Logger.d("CCDev", "smsc: "+(String)(((AsyncResult)m.obj).result));
			break;
		}
	}
}
