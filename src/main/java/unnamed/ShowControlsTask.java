/*
 * Runs on the UI thread once all interactive tests have finished. It makes the bottom controls
 * visible, selects the last row of the test list, and fades the controls in from transparent to
 * opaque over one second.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.R;

class ShowControlsTask implements Runnable {
	final TestRunner runner;
	
	ShowControlsTask(TestRunner instance) {
		runner = instance;
	}
    
    public void run() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); // Duration of the fade-in
        
        View control = runner.diagnostics.findViewById(R.id.bottomControls);
        // The controls are made visible before the animation starts; otherwise the fade would run
        // on a hidden view.
        control.setVisibility(View.VISIBLE);
        
        LanteMexDiagnostics.getTestList(runner.diagnostics).setSelection(LanteMexDiagnostics.getTestAdapter(runner.diagnostics).getCount() - 1);
        
        control.startAnimation(anim);
    }
}
