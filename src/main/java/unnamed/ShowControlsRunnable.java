/*
 * After all tests finish, makes the bottom controls visible on the UI thread, scrolls the test
 * list to its last row and fades the controls in over one second.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.R;

class ShowControlsRunnable implements Runnable {
    final DiagnosticsRunner runner;

    ShowControlsRunnable(DiagnosticsRunner runner) {
        super();
        this.runner = runner;
    }

    @Override
    public void run() {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(1000);
        View controls = this.runner.diagnostics.findViewById(R.id.bottomControls);
        controls.setVisibility(View.VISIBLE);
        // getCount() - 1 is the last row; with 7 tests this selects position 6.
        LanteMexDiagnostics.getTestList(this.runner.diagnostics)
                .setSelection(
                        LanteMexDiagnostics.getTestAdapter(this.runner.diagnostics).getCount() - 1);
        controls.startAnimation(fadeIn);
    }
}
