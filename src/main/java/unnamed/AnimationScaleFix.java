/*
 * Writes the window animation scale from the trimmed choice, e.g. " 0.5 " stores 0.5; a parse or
 * write failure is logged and leaves the helper disabled.
 */
package unnamed;

import android.os.Build;
import android.provider.Settings;

public class AnimationScaleFix extends FixAction {

    @Override
    protected void performFix(String newValue) {
        boolean done = false;
        try {
            // The Global table holds it from API 17 on, System before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                done = Settings.Global.putFloat(getActivity()
                        .getContentResolver(),
                        Settings.Global.WINDOW_ANIMATION_SCALE,
                        Float.valueOf(newValue.trim()));
            } else {
                done = Settings.System.putFloat(getActivity()
                        .getContentResolver(),
                        Settings.System.WINDOW_ANIMATION_SCALE,
                        Float.valueOf(newValue.trim()));
            }
        } catch (Exception e) {
            Logger.error("Fixes", e);
        }

        setEnabled(done);
    }
}
