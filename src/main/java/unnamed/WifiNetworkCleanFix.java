/*
 * Forgets a saved Wi-Fi network by its SSID. It indexes the configured networks by SSID, removes
 * the matching network ID, then saves the configuration. Any exception sets a hint and disables
 * the fix.
 */
package unnamed;

import android.net.wifi.WifiConfiguration;

import java.util.HashMap;
import java.util.Map;

public class WifiNetworkCleanFix extends FixAction
{
	@Override
	public void performFix(String action)
	{
		// Configured SSIDs are stored inside double quotes, so MyNet becomes "MyNet" to match the
		// map keys.
		action = "\"" + action + "\"";
		Map<String, Integer> networkIds = new HashMap<String, Integer>();

		try
		{
			for (WifiConfiguration config : SystemServices.wifiManager.getConfiguredNetworks())
			{
				// When two networks share an SSID, the later one's ID replaces the earlier one.
				networkIds.put(config.SSID, config.networkId);
			}
			// An SSID with no entry gives a null ID, which fails on unboxing and ends in the catch
			// branch.
			SystemServices.wifiManager.removeNetwork(networkIds.get(action));
			SystemServices.wifiManager.saveConfiguration();
		}
		catch (Exception ex)
		{
			setHint("An exception has occurred while attemping to clean the wifi network with SSID " + action);
			setEnabled(false);
		}
	}
}
