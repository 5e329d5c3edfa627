/*
 * Shows the splash layout, then posts a FinishRunnable to run on its root view after 500
 * milliseconds.
 */
package com.lantemex.agent.k;

import android.os.Bundle;

import unnamed.BaseSherlockActivity;
import unnamed.FinishRunnable;

public class LanteMexDummy extends BaseSherlockActivity {
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        this.setContentView(R.layout.splashscreen);
        // Run the delayed task after 500 ms
        findViewById(R.id.LinearLayout).postDelayed(new FinishRunnable(this),500);
    }
}
