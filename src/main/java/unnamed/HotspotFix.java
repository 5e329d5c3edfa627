/*
 * Switches the hotspot on or off by calling WifiManager methods looked up by reflection, with
 * performFix mapping the string choice onto toggleHotspot. toggleHotspot turns station wifi off,
 * flips the access point, then polls getHotspotState every 500 ms until the state leaves a
 * transitional set or five seconds pass. Every call goes through the shared
 * SystemServices.wifiManager, and both waits block the calling thread.
 */
package unnamed;

import android.net.wifi.WifiConfiguration;

import java.lang.reflect.Method;

public class HotspotFix extends FixAction {

    /**
     * Turns the hotspot on or off through WifiManager's hidden methods and waits
     * for the access point state to settle.
     * @param enable true to turn the hotspot on
     * @return the access point state read right after the switch, or -1 on failure
     */
    private int toggleHotspot(boolean enable) {
        // Stays -1 if any reflective step throws; a value read here is returned raw, without the
        // minus-10 adjustment that getHotspotState applies.
        int wifiApState = -1;
        // Only when enabling while connection info exists, wifi is turned off and given 1.5 s
        // before the access point call.
        if (enable && SystemServices.wifiManager.getConnectionInfo() != null) {
            SystemServices.wifiManager.setWifiEnabled(false);
            try {
                Thread.sleep(1500);
            } catch (Exception e) {
            }
        }

        try {
            SystemServices.wifiManager.setWifiEnabled(false);
            Method method = SystemServices.wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // The configuration argument is null; only the enable flag varies between calls.
            method.invoke(SystemServices.wifiManager, null, enable);

            Method getStateMethod = SystemServices.wifiManager.getClass().getMethod("getWifiApState");
            wifiApState = (Integer) getStateMethod.invoke(SystemServices.wifiManager);
        } catch (Exception e) {
            Logger.error("Fixes", e);
        }

        // wait in 500 ms steps, at most ten times, for the state to settle
        if (!enable) {

            int maxWait = 10;

            // Waits while the state is 0, 3 or 4, for at most ten passes of 500 ms (5 s); an
            // interrupted sleep skips the decrement, so that pass is not counted. A failed read
            // returns -1, which ends the wait at once.
            while (maxWait > 0
                    && (getHotspotState() == 0
                    || getHotspotState() == 3 || getHotspotState() == 4)) {
                try {
                    Thread.sleep(500);
                    maxWait--;
                } catch (Exception e) {
                    Logger.error("Fixes", e);
                }
            }
            // Station wifi is turned back on only in the disable path, after the wait ends or runs
            // out.
            SystemServices.wifiManager.setWifiEnabled(true);
        } else if (enable) {

            int maxWait = 10;

            // Same bounded wait, here while the state is 2, 1 or 4; wifi is left off afterwards.
            while (maxWait > 0
                    && (getHotspotState() == 2
                    || getHotspotState() == 1 || getHotspotState() == 4)) {
                try {
                    Thread.sleep(500);
                    maxWait--;
                } catch (Exception e) {
                    Logger.error("Fixes", e);
                }
            }
        }
        return wifiApState;
    }

    private int getHotspotState() {
        Method getStateMethod;
        int wifiApState = -1;
        try {
            getStateMethod = SystemServices.wifiManager.getClass().getMethod("getWifiApState");
            wifiApState = (Integer) getStateMethod.invoke(SystemServices.wifiManager);
            // states from 10 on are reported with an offset of 10
            if (wifiApState >= 10) {
                wifiApState = wifiApState - 10;
            }
        } catch (Exception e) {
            Logger.error("Fixes", e);
        }
        return wifiApState;
    }

    @Override
    protected void performFix(String newValue) {
        // Only the exact string "1" enables; any other value disables, and a null value throws
        // before either branch.
        if (newValue.equals("1")) {
            toggleHotspot(true);
        } else {
            toggleHotspot(false);
        }
    }

}
