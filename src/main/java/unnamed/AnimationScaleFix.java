/*
 * Writes the window animation scale from the trimmed choice, e.g. " 0.5 " stores 0.5; a parse or
 * write failure is logged and leaves the helper disabled.
 */
package unnamed;

import android.provider.Settings;

public class AnimationScaleFix extends BaseDialogHelper {

    @Override
    protected void performFix(String newValue) {
        boolean done = false;
        try {
            done = Settings.System.putFloat(getActivity()
                    .getContentResolver(),
                    Settings.System.WINDOW_ANIMATION_SCALE,
                    Float.valueOf(newValue.trim()));
        } catch (Exception e) {
            Logger.error("Fixes", e);
        }

        setEnabled(done);
    }
}
