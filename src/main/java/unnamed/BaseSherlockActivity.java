/*
 * Base activity that binds the shared AgentState service on creation and unbinds it once the
 * activity is finishing.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

public class BaseSherlockActivity extends SherlockActivity  {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AgentState state = AgentState.getInstance();
		state.bindService();
	}
		
	@Override
	public void onPause() { 
	    super.onPause();  

	    // The two lifecycle checks split the SDK range, below 11 here and above 10 in onStop, so a
	    // finishing activity releases the session exactly once on any version.
	    if (Build.VERSION_CODES.HONEYCOMB > android.os.Build.VERSION.SDK_INT) {
		    if (isFinishing()) {
		    	releaseSession();
		    }
	    }
	}

	@Override
	public void onStop() {
		super.onStop();
		if (Build.VERSION_CODES.GINGERBREAD_MR1 < android.os.Build.VERSION.SDK_INT) {
		    if (isFinishing()) {
		    	releaseSession();
		    }
	    }
	}    
	
	protected void releaseSession() {
    	AgentState.getInstance().unbindService();
	}	

}
