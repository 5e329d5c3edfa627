/*
 * Turns wifi on for the value 1 and off for any other integer; non-numeric input throws
 * NumberFormatException.
 */
package unnamed;

public class WifiToggleFix extends FixAction {

    @Override
    protected void performFix(String newValue) {
        int val = Integer.parseInt(newValue);
        if (val == 1) {
            SystemServices.wifiManager.setWifiEnabled(true);
        } else {
            SystemServices.wifiManager.setWifiEnabled(false);
        }
    }
}
