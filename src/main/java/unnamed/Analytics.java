/*
 * Analytics hooks: static helpers that each check the EULA-accepted flag on the shared AgentState
 * instance; they hold no state of their own, so callers use them without an instance.
 */
package unnamed;

import android.app.Activity;

import java.util.Map;

public class Analytics {

    public static void showMessage(Activity activity, String msg) {
        if (AgentState.getInstance().isEulaAccepted()) {
        }
    }

    public static void showPanel(Activity activity) {
        if (AgentState.getInstance().isEulaAccepted()) {
        }
    }

    public static void logEvent(String eventId, Map<String, String> params, boolean isTimed) {
        if (AgentState.getInstance().isEulaAccepted()) {
        }
    }

    public static void trackEvent() {
        if (AgentState.getInstance().isEulaAccepted()) {
        }
    }
}
