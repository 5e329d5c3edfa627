/*
 * When the intro animation ends, hides the animated view and the second bottom bar, fades the test
 * list in over one second and then starts the tests. The start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lantemex.agent.k.LanteMexDiagnostics;
import com.lantemex.agent.k.R;

public class FadeInAnimationListener implements Animation.AnimationListener {
    final LanteMexDiagnostics diagnostics;
    final View view;

    public FadeInAnimationListener(LanteMexDiagnostics diagnostics, View view) {
        super();
        this.diagnostics = diagnostics;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
        this.diagnostics.findViewById(R.id.bottomControls2).setVisibility(View.GONE);
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(1000);
        View list = this.diagnostics.findViewById(R.id.listTests);
        list.setVisibility(View.VISIBLE);
        list.startAnimation(fadeIn);
        // Tests are started only here, so they never begin before the intro animation has finished
        // and the list is shown.
        LanteMexDiagnostics.callStartTestThreads(this.diagnostics);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
