/*
 * Binds the shared AgentState service when any subclass is created and unbinds it once the
 * activity is finishing.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

public class BaseActivity extends Activity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AgentState.getInstance().bindService();
  }

    @Override
    public void onPause() {
        super.onPause();
        // Before Honeycomb the release runs in onPause; on later versions it runs in onStop, so a
        // finishing activity unbinds exactly once either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (isFinishing())
                releaseResources();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (isFinishing())
                releaseResources();
        }
    }

  protected void releaseResources() {
    AgentState.getInstance().unbindService();
  }
}
