/*
 * Builds a FixManager from a fix request message and fills the shared action queue. It first
 * prepares SystemServices and the action id map, then clears the previous queue and results. It
 * then reads one of three formats: a JSON object whose request is "script", a semicolon-separated
 * list of key=value pairs, or a single pair.
 */
package unnamed;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FixParser {

    public static FixManager parseFixes(Activity activity, String message, FixCallback callback) {
        SystemServices.init(activity);

        FixManager manager = new FixManager();
        manager.callback = callback;
        manager.success = true;

        AgentState agentState = AgentState.getInstance();

        // The id map comes from AgentState once it has been received; otherwise the built-in map
        // is created and stored there for later calls.
        if (!agentState.hasFixActionIds()) {
            FixManager.initActionIds();
            agentState.setFixActionIds(FixManager.actionIds);
        } else {
            FixManager.actionIds = agentState.getFixActionIds();
        }

        // The queue and results are static, so parsing discards anything left from an earlier run.
        FixManager.actions.clear();
        FixManager.results.clear();

        if (message.startsWith("{")) {

            try {
                JSONObject json = new JSONObject(new JSONTokener(message));

                String request = json.getString("request");
                // Any other request value leaves the queue empty; a JSON error is logged and also
                // leaves it empty.
                if (request.equals("script")) {
                    ScriptFix script = new ScriptFix();
                    script.setActivity(activity);
                    script.setHint(request);
                    script.setKey(request);
                    script.setActions(json.getString("fix_pre_action"), json.getString("fix_action"), json.getString("fix_post_action"));
                    FixManager.actions.add(script);
                }

            } catch (JSONException e) {
                Logger.e("Fixer", e);
            }

        }

        else if (message.contains(";")) {
            // Example: "wifi_enabled=1;airplane_mode=0" queues two helpers in that order, and
            // empty segments are rejected by addFixAction as malformed.
            List actionStrings = Arrays.asList(message.split(";"));

            for (Object action : actionStrings) {
                String actionString = (String) action;
                addFixAction(activity, actionString);
            }

        } else {
            addFixAction(activity, message);
        }

        FixManager.currentIndex = 0;
        return manager;
    }

    /**
     * Splits on the first "=", so "airplane_mode=1" gives key airplane_mode and value 1, and
     * "set_account_sync=account_hash=H|..." keeps "account_hash=H|..." whole. The key is stored as
     * the fix key that the report reads, and as the hint that recordResult reports on failure
     * unless the fix replaces it with its own reason.
     */
    private static void addFixAction(Activity activity, String actionString) {
        String[] actionParts = actionString.split("=", 2);
        if (actionParts.length < 2) {
            Logger.d("Fixer", "Malformed fix action: " + actionString);
            return;
        }
        String action = actionParts[0];
        String value = actionParts[1];

        FixAction fixAction = FixManager.createAction(action);
        if (fixAction == null) {
            Logger.d("Fixer", "Unsupported fix action: " + action);
            return;
        }
        fixAction.setActivity(activity);
        fixAction.setValue(value);
        fixAction.setHint(action);
        fixAction.setKey(action);
        FixManager.actions.add(fixAction);
    }
}
