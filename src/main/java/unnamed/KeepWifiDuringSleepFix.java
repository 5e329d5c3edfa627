/*
 * Keeps Wi-Fi on during sleep: the same Wi-Fi sleep policy setting and values as
 * WifiSleepPolicyFix (0 never, 1 only while plugged in, 2 always), reached under its own key.
 */
package unnamed;

public class KeepWifiDuringSleepFix extends WifiSleepPolicyFix {
}
