/*
 * Dialog button listener that parses the entered text as an integer and sets it as the agent's
 * connection timeout.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.lantemex.agent.k.LanteMexDev;

public class ConnectionTimeoutInputListener implements DialogInterface.OnClickListener {
	final LanteMexDev dev;
	final EditText input;
	public ConnectionTimeoutInputListener(LanteMexDev dev, EditText input) {
		this.dev = dev;
		this.input = input;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			LanteMexDev.getAgent(dev).getConnectionTimeout().setMillis(Integer.parseInt(input.getText().toString()));
		}catch(Exception e) {
			DeviceUtil.showToast(dev.getApplicationContext(), "Input not a number!", Toast.LENGTH_LONG);
		}
	}
}
